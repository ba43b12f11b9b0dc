/*
 * Feeds BaseListFragment a second-level news list for the channel named in the arguments, loaded
 * with GetNewsListApi.loadYtNews and no caching. requestData asks for page 1 and requestMoreData
 * for later pages together with the items already shown; each passes its result or error straight
 * to the given callback. A refresh makes no request and always reports a no-data error.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.os.Bundle;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.api.service.GetNewsListApi;
import com.calbedor.bj.zxs.base.BaseListFragment;

import java.util.List;

/**
 * Description: 一头新闻二级消息列表
 */

public class CreativeSecondNewsListFragment extends BaseListFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindListeners();
    }

    private void bindListeners() {
        // Reads "channel" into channelId and "cname" into channelName; only channelName is passed
        // to loadYtNews below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channel");
            channelName = bundle.getString("cname");
        }
    }

    /**
     * 请求加载更多数据
     *
     * @param callBack
     */
    @Override
    protected void requestMoreData(GetDataCallBack callBack, int nextPage, List<NewsListEntity> items) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(false);
        // Same call as requestData, but with the requested page and the current items.
        api.loadYtNews(nextPage, languageCode, channelName, items, new CallBack<List<NewsListEntity>>() {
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

    @Override
    public int getSpeechSource() {
        return 7;
    }

    /**
     * 请求缓存数据
     *
     * @param callBack
     */
    @Override
    protected void requestData(GetDataCallBack callBack) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(false);
        api.loadYtNews(1, languageCode, channelName, null, new CallBack<List<NewsListEntity>>() {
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
     * 刷新数据请求
     *
     * @param callBack
     */
    @Override
    public void requestNewData(GetDataCallBack callBack) {
        // Every refresh fails at once with HttpTimeException.NO_DATA and code 6, the code
        // ZhiBoZBJFragmentNew treats as no more data; how the list reacts is up to
        // BaseListFragment.
        callBack.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA),
                6,""));
    }

    @Override
    public void onViewsInitialized() {

    }

}
