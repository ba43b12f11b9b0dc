/*
 * Supplies one channel's news list to the shared list base class, forwarding each request's result
 * unchanged to the GetDataCallBack it was given. Channel id and name are read from the arguments
 * on attach, and the name "zgxwzk" is replaced by "zhoukan". The first page is fetched with
 * caching on and no prior rows, later pages with caching off and the rows already shown, and new
 * data through loadNewsListByUrl.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.os.Bundle;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsListApi;
import com.calbedor.bj.zxs.base.BaseListFragment;

import java.util.List;

public class NewsOtherListFragment extends BaseListFragment {


        @Override
        public void onAttach(Activity context) {
            super.onAttach(context);
            // The arguments are read at attach time. With no arguments, channelId and channelName
            // keep the values the base class already holds.
            bindListeners();
        }

        private void bindListeners() {
            Bundle arguments = getArguments();
            if (arguments != null) {
                channelId = arguments.getString("channel");
                channelName = arguments.getString("cname");
                if ("zgxwzk".equals(channelName)) {
                    channelName = "zhoukan";
                }
            }
        }

        @Override
        protected void requestMoreData(final GetDataCallBack callback, int pageIndex, List<NewsListEntity> adapterData) {
            // The page number comes from the base class. The rows currently in the adapter are
            // handed to the API along with the page.
            GetNewsListApi getNewsListApi = new GetNewsListApi(activity);
            getNewsListApi.setCacheEnabled(false);
            getNewsListApi.loadNewsList(pageIndex, channelId,languageCode,channelName,adapterData, new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> entity) {
                    callback.onSuccess(entity);
                }

                @Override
                public void onError(ApiException e) {
                    callback.onError(e);
                }
            });
        }


        @Override
        protected void requestData(final GetDataCallBack callback) {
            GetNewsListApi getNewsListApi = new GetNewsListApi(activity);
            getNewsListApi.setCacheEnabled(true);
            // This is the only request here that enables caching; it asks for page 1 and passes
            // null for the prior rows.
            getNewsListApi.loadNewsList(1, channelId,languageCode,channelName,null, new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> entity) {
                    callback.onSuccess(entity);
                }

                @Override
                public void onError(ApiException e) {
                    callback.onError(e);
                }
            });
        }

        @Override
        public void requestNewData(final GetDataCallBack callback) {
            GetNewsListApi getNewsListApi = new GetNewsListApi(activity);
            // No cache setting is made here, so the API's own default applies.
            getNewsListApi.loadNewsListByUrl(channelId,languageCode,channelName, new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> entity) {
                    callback.onSuccess(entity);
                }

                @Override
                public void onError(ApiException e) {
                    callback.onError(e);
                }
            });
        }

        @Override
        public int getSpeechSource() {
            return 1;
        }

        @Override
        public void onViewsInitialized() {

        }

    }
