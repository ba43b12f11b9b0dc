/*
 * Runs a news list for the fixed channel name "chuangyi", with a grid header of top channel
 * entries above it. requestData loads news and header entries in one call, and adds or removes the
 * header depending on whether any entries came back; headerShown records whether the header is
 * attached, so it is added at most once. A refresh loads news by URL and then rebuilds the header
 * from the "chuangyi_channel" cache, and load-more fetches later pages without cache.
 * onViewsInitialized must have built headerView, gridView and topAdapter before any response
 * arrives, because both load paths use them.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.entity.TopChannelLiveEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsListApi;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;
import com.calbedor.bj.zxs.adapter.CreativeTopGridViewAdapter;
import com.calbedor.bj.zxs.base.BaseListFragment;
import com.calbedor.bj.zxs.db.NetCacheManager;

import java.util.List;

/**
 * Description: 顶部直播+指定频道
 *
 */

public class CreativeFragment extends BaseListFragment {

    private GridView gridView;
    private CreativeTopGridViewAdapter topAdapter;
    private View headerView;
    /**
     * True while headerView is attached to the list; keeps addHeaderView and removeAllHeaders from
     * running twice in a row.
     */
    private boolean headerShown=false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // bindListeners registers no listeners: it only sets channelName to "chuangyi" and clears
        // channelId.
        bindListeners();

    }

    private void bindListeners() {
        channelName = "chuangyi";
        channelId = "";
    }

    /**
     * 请求加载更多数据
     *
     * @param callBack
     */
    @Override
    protected void requestMoreData(GetDataCallBack callBack, int page, List<NewsListEntity> items) {
        // Later pages skip the cache and send the items already shown along with the page number.
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(false);
        api.loadNewsList(page, channelId, languageCode, channelName, items, new CallBack<List<NewsListEntity>>() {

            @Override
            public void onSuccess(List<NewsListEntity> entity) {
                callBack.onSuccess(entity);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * 请求缓存数据
     *
     * @param callBack
     */
    @Override
    protected void requestData(GetDataCallBack callBack) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(true);
        // The result packs two lists: index 0 holds the news items and index 1 the header entries,
        // both cast here without checks.
        api.loadNewsAndLive(channelId, languageCode, channelName, new CallBack<List<Object>>() {
            @Override
            public void onSuccess(List<Object> entity) {
                List<TopChannelLiveEntity> topList = (List<TopChannelLiveEntity>) entity.get(1);
                if (topList.size() > 0) {
                    // The column count follows the entry count up to five: 3 entries give 3
                    // columns, 8 entries give 5 columns over two rows.
                    if (topList.size() >= 5) {
                        gridView.setNumColumns(5);
                    } else {
                        gridView.setNumColumns(topList.size());
                    }
                    topAdapter.setItems(topList);
                    if(!headerShown){
                        addHeaderView(headerView);
                        headerShown = true;
                    }
                } else {
                    // An empty header list detaches the header, but only if it is currently shown.
                    if(headerShown) {
                        removeAllHeaders();
                        headerShown = false;
                    }

                }
                // The news list is handed on only after the header has been updated.
                callBack.onSuccess((List<NewsListEntity>) entity.get(0));
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * 刷新数据请求
     *
     * @param callBack
     */
    @Override
    public void requestNewData(GetDataCallBack callBack) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.loadNewsListByUrl(channelId, languageCode, channelName, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> entity) {
                // News goes to the callback first; the header is then rebuilt from cached JSON,
                // not from this response.
                callBack.onSuccess(entity);
                // Any exception while reading or parsing the cache is caught and ignored, after
                // the news has already been delivered.
                try {
                    String json = NetCacheManager.getInstance().getCache("chuangyi_channel").getJson();
                    // Empty JSON or an empty cached list leaves the header as it is, so a refresh
                    // never removes the header.
                    if (!TextUtils.isEmpty(json)) {
                        List<TopChannelLiveEntity> cacheBeans = new Gson().fromJson(
                                json, new TypeToken<List<TopChannelLiveEntity>>() {

                                }.getType());
                        if (cacheBeans.size() > 0) {
                            if (cacheBeans.size() >= 5) {
                                gridView.setNumColumns(5);
                            } else {
                                gridView.setNumColumns(cacheBeans.size());
                            }
                            topAdapter.setItems(cacheBeans);
                            if(!headerShown){
                                addHeaderView(headerView);
                                headerShown = true;
                            }
                        }
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    @Override
    public int getSpeechSource() {
        return 1;
    }

    @Override
    public void onViewsInitialized() {
        // The header is inflated without a parent and attached to the list only when requestData
        // or a refresh finds entries.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_creative_fragment, null, false);
        gridView = (GridView) headerView.findViewById(R.id.gridView);
        topAdapter = new CreativeTopGridViewAdapter(activity);
        gridView.setAdapter(topAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes topAdapter's items, the list last passed to setItems; the
                // entry's cname, name and fname open the more-news list.
                TopChannelLiveEntity entity = (TopChannelLiveEntity) topAdapter.getItems().get(position);
                MoreNewsListActivity.start(activity, entity.getCname(), entity.getName(), entity.getFname());
            }
        });
    }


}
