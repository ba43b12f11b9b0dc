/*
 * Feeds a channel's news list into the BaseListFragment machinery and shows the channel's top item
 * in a header view above the list. onAttach reads the channel settings from the arguments and
 * registers with EventBus, and onDestroy unregisters. The first-page loads (requestNewData and
 * requestData) hand the list to the base callback and then bind the top entity. Paging
 * (requestMoreData) forwards only the list. A main-thread EventBus handler shows or hides a
 * floating entrance image from each NotifyActivityEntranceEvent.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.api.entity.ActivityEntranceEntity;
import com.api.entity.HmNewListTopEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.stringservice.GetHmNewsListApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseListFragment;
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.HeadViewHmTopImg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HmHomeListFragment extends BaseListFragment {

    private HeadViewHmTopImg headView;
    /**
     * Keeps the header from being added more than once. Every first-page load calls bindTopEntity,
     * but only the first call attaches the view.
     */
    private boolean topImageAdded = false;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here is paired with unregister in onDestroy, so the fragment receives
        // entrance events for its whole attached lifetime.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Without arguments, channelId and channelName fall back to "" and columnType and columnId
        // fall back to "main". The channel requests below send channelName as is.
        channelId = (arguments != null) ? arguments.getString("channel") : "";
        channelName = (arguments != null) ? arguments.getString("channel_cname") : "";
        columnType = (arguments != null) ? arguments.getString("titleFname") : "main";
        columnId = (arguments != null) ? arguments.getString("name") : "main";
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 5 / 16);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewsInitialized() {
        // bindTopEntity dereferences headView, so the top entity can only be bound after this view
        // has been created.
        headView = new HeadViewHmTopImg(activity) ;
        loadFloatingEntrance();
    }

    //频道请求数据
    @Override
    public void requestNewData(final GetDataCallBack callBack) {
        //频道请求数据请求新闻列表
        new GetHmNewsListApi(activity, false).fetchNewsList(channelName, languageCode, new GetHmNewsListApi.GetHmNewsListCallBack() {
            @Override
            public void onSuccess(List<NewsListEntity> list, HmNewListTopEntity topLists) {
                // The list goes to the base class first; then the same response's top entity
                // refreshes the header.
                callBack.onSuccess(list);
                bindTopEntity(topLists);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    @Override
    protected void requestMoreData(final GetDataCallBack callBack, int pageIndex, List<NewsListEntity> allNewsList) {
        // The API gets the page index and the list accumulated so far. The top entity in the reply
        // is ignored, so paging never touches the header.
        new GetHmNewsListApi(activity, false).loadNewsList(pageIndex, channelName, languageCode, allNewsList, new GetHmNewsListApi.GetHmNewsListCallBack() {
            @Override
            public void onSuccess(List<NewsListEntity> list, HmNewListTopEntity topLists) {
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
        // Always asks for page 1 with no accumulated list, and binds the header from the result
        // like requestNewData does.
        new GetHmNewsListApi(activity, true).loadNewsList(1, channelName, languageCode, null, new GetHmNewsListApi.GetHmNewsListCallBack() {
            @Override
            public void onSuccess(List<NewsListEntity> list, HmNewListTopEntity toplists) {
                callBack.onSuccess(list);
                bindTopEntity(toplists);
            }
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    private void bindTopEntity(HmNewListTopEntity topLists) {
        headView.setData(topLists);
        // The first call adds the header; later calls only refresh its data through setData above.
        if (!topImageAdded) {
            topImageAdded = true;
            addHeaderView(headView);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyActivityEntrance(NotifyActivityEntranceEvent event) {
        ActivityEntranceEntity entranceEntity = event.getEntranceEntity();
        // Any of the three conditions hides the entrance and clears floatingInfo: no entity, no
        // floating part, or the global floatingClosed flag. Otherwise the picture is loaded, the
        // layout is shown and floatingInfo keeps the floating data.
        if (entranceEntity == null || entranceEntity.getFloating() == null || AppConstant.floatingClosed) {
            floatingInfo = null;
            luckyLayout.setVisibility(View.GONE);
        } else {
            GlideHelper.loadImage(activity, entranceEntity.getFloating().getPicture(), R.drawable.placeholder_default_float, luckyDrawButton);
            luckyLayout.setVisibility(View.VISIBLE);
            floatingInfo = entranceEntity.getFloating();
        }
    }

    @Override
    public int getSpeechSource() {
        return 4;
    }
}
