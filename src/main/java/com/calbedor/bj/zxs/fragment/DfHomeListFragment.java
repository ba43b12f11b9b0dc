/*
 * News list fragment for one channel, built on BaseListFragment, whose request hooks report
 * results through GetDataCallBack. requestData loads page 1 with caching on and also loads the
 * header carousel. requestMoreData fetches a given page with caching off, and requestNewData calls
 * loadAreaNewList. Channel fields are read from the arguments in onAttach. The fragment also takes
 * entrance events from EventBus to show or hide a floating entrance image.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.api.CallBack;
import com.api.entity.ActivityEntranceEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.XinWenTopsLunBoBean;
import com.api.exception.ApiException;
import com.api.service.GetAreaNewListApi;
import com.api.service.GetNewsTopApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.SiteHomeHeaderAdapter;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseListFragment;
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.view.LoopViewPager;
import com.calbedor.bj.zxs.view.ScaleTransformer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DfHomeListFragment extends BaseListFragment {

    private LoopViewPager headerPager;

    private View headerView;
    /**
     * True while headerView is in the list. It stops the header from being added twice and tells
     * the error path whether there is a header to remove.
     */
    private boolean headerLoaded = false;

    private String channelTitle; //频道名称


    @Override
    protected void requestMoreData(final GetDataCallBack callBack, int pageIndex, List<NewsListEntity> totalEntityList) {
        // Paging requests skip the cache and pass the list loaded so far, along with the page
        // index.
        GetAreaNewListApi getAreaNewListApi = new GetAreaNewListApi(activity);
        getAreaNewListApi.setCacheEnabled(false);
        getAreaNewListApi.fetchAreaNewList(pageIndex, channelName, languageCode, sourceTag, totalEntityList,
                new CallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(List<NewsListEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }
                });
    }

    @Override
    protected void requestData(final GetDataCallBack callBack) {
        //获取列表数据
        GetAreaNewListApi getAreaNewListApi = new GetAreaNewListApi(activity);
        // Page 1 uses the cache and passes null in place of the loaded list.
        getAreaNewListApi.setCacheEnabled(true);
        getAreaNewListApi.fetchAreaNewList(1, channelName, languageCode, sourceTag,
                null, new CallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(List<NewsListEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }
                });
        //获取头部轮播图数据
        GetNewsTopApi getNewsTopApi = new GetNewsTopApi(activity);
        // Sent right after the list request; its result only changes the header, never callBack.
        getNewsTopApi.loadNewsTop(channelId, channelName, languageCode,new CallBack<List<XinWenTopsLunBoBean>>() {
            @Override
            public void onSuccess(List<XinWenTopsLunBoBean> list) {
                // Example: a single slide gives setBoundaryLooping(false), while two or more give
                // true. An empty list also takes the false branch and still gets an adapter.
                if (list.size() <= 1){
                    headerPager.setBoundaryLooping(false);
                }else{
                    headerPager.setBoundaryLooping(true);
                }
                SiteHomeHeaderAdapter adapter = new SiteHomeHeaderAdapter(list,activity,
                        channelTitle,
                        columnType);
                headerPager.setAdapter(adapter);
                // The adapter is replaced on every successful load, but the header view is added
                // only the first time.
                if (!headerLoaded) {
                    addHeaderView(headerView);
                    headerLoaded = true;
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed header load removes all headers and clears the flag, so a later success
                // adds the header again.
                if (headerLoaded){
                    removeAllHeaders();
                    headerLoaded=false;
                }
            }
        });
    }


    @Override
    public void requestNewData(final GetDataCallBack callBack) {
        // Unlike the other two hooks, this one calls loadAreaNewList with no page index and does
        // not set caching.
        GetAreaNewListApi getAreaNewListApi = new GetAreaNewListApi(activity);
        getAreaNewListApi.loadAreaNewList(channelName, languageCode, sourceTag,
                new CallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(List<NewsListEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }
                });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewsInitialized() {
        // The header is inflated here but joins the list only after the first successful carousel
        // load in requestData.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_site, null, false);
        headerPager = (LoopViewPager) headerView.findViewById(R.id.viewpager);
        // Keeps up to 3 pages on each side of the current one in memory.
        headerPager.setOffscreenPageLimit(3);
        headerPager.setPageTransformer(true, new ScaleTransformer());

        loadFloatingEntrance();
    }

    /**
     * Only copies channel settings from the arguments into fields that the request hooks pass to
     * the APIs. channelTitle and columnId both come from the "name" key, and sourceTag comes from
     * "code".
     */
    private void bindListeners() {
        Bundle bundle = getArguments();
        if (bundle != null){
            channelId = bundle.getString("channel");
            channelName = bundle.getString("channel_cname");
            if ("zgxwzk".equals(channelName)) {//周刊channel_cname默认为zgxwzk,修改为zhoukan
                channelName = "zhoukan";
            }
            channelTitle = bundle.getString("name");
            columnType = bundle.getString("titleFname");
            columnId = bundle.getString("name");
            sourceTag = bundle.getString("code");
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the image load and visibility
     * change below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyActivityEntrance(NotifyActivityEntranceEvent event){
        ActivityEntranceEntity entranceEntity = event.getEntranceEntity();
        // The floating entrance is shown only when the event has floating data and
        // AppConstant.floatingClosed is false. Otherwise the stored info is cleared and the layout hidden.
        if (entranceEntity != null && entranceEntity.getFloating() != null && !AppConstant.floatingClosed){
            //说明有浮标信息，需要显示
            GlideHelper.loadImage(activity,entranceEntity.getFloating().getPicture(),
                    R.drawable.placeholder_default_float,luckyDrawButton);
            luckyLayout.setVisibility(View.VISIBLE);
            //存一份浮标的信息
            floatingInfo = entranceEntity.getFloating();
        }else{
            // Clearing floatingInfo drops an earlier entrance, so a later event without floating
            // data hides what an earlier one showed.
            floatingInfo = null;
            luckyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the constant 2 for every instance, whatever the channel.
     */
    @Override
    public int getSpeechSource() {
        return 2;
    }
}
