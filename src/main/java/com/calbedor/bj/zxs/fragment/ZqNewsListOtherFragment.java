/*
 * Supplies news items to the list logic of BaseListFragment, taking channel and column settings
 * from the fragment arguments. The first and later pages come from GetNewsListApi.loadTopicNews
 * with caching on, while a refresh goes through loadZqNewsList; each request hands its result or
 * error straight to the GetDataCallBack it was given.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsListApi;
import com.calbedor.bj.zxs.base.BaseListFragment;

import java.util.List;

/**
 * Description: 智浅
 */
public class ZqNewsListOtherFragment extends BaseListFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Inherited fields are filled from the arguments; with no bundle they keep the values they
        // already had. The keys cross over: "cname" fills parentId, "name" columnId, "titleFname"
        // columnType and "code" sourceTag.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channel");
            parentId = bundle.getString("cname");
            columnId = bundle.getString("name");
            columnType = bundle.getString("titleFname");
            channelName = bundle.getString("channel_cname");
            sourceTag = bundle.getString("code");
        }
    }

    @Override
    protected void requestMoreData(GetDataCallBack callBack, int nextPage, List<NewsListEntity> items) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(true);
        api.loadTopicNews(nextPage, channelId, languageCode, channelName, parentId, sourceTag, items, new CallBack<List<NewsListEntity>>() {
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
        // Fixed value for this list; CreativeFragment returns 1 and CreativeSecondNewsListFragment
        // 7.
        return 5;
    }

    @Override
    protected void requestData(GetDataCallBack callBack) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(true);
        api.loadTopicNews(1, channelId, languageCode, channelName, parentId, sourceTag, null, new CallBack<List<NewsListEntity>>() {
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
    public void requestNewData(GetDataCallBack callBack) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.loadZqNewsList(channelId, languageCode, channelName, parentId, new CallBack<List<NewsListEntity>>() {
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

}
