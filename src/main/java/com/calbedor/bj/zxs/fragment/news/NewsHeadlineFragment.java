/*
 * Supplies the headline list to BaseListFragment through three request hooks. requestData loads
 * page one with caching and then starts the carousel request that fills the header view.
 * requestMoreData fetches later pages without cache, and requestNewData uses a separate
 * digest-list call. The fragment is on EventBus from onAttach to onDestroy. A font-change event
 * updates the language code, and an activity-entrance event shows or hides the floating button.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.api.CallBack;
import com.api.entity.ActivityEntranceEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.XinWenTopsLunBoBean;
import com.api.exception.ApiException;
import com.api.service.GetNewsListApi;
import com.api.service.GetNewsTopApi;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseListFragment;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent;
import com.calbedor.bj.zxs.event.RefreshHotWordEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.view.HeadlinesViewYW;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头条
 */
@NBSInstrumented
public class NewsHeadlineFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Created in onViewsInitialized. The carousel callbacks in requestData write to it, so views
     * must be initialized before that request completes.
     */
    private HeadlinesViewYW headlinesView;

    /**
     * Registering here pairs with the unregister in onDestroy, so both subscriber methods receive
     * events for the whole span between them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores the saved text font, which defaults to AppConstant.jianLanguage. It also reads the
     * channel id and name used by the carousel request and its cache key.
     */
    private void bindListeners() {
        AppApplication.textFont = (String) SharePreferences.getUserInfo(activity, "textfont", AppConstant.jianLanguage);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getString("channel");
            channelName = arguments.getString("cname");
        }
    }

    /**
     * Only updates the language code. No reload starts here, so the new code applies to the next
     * request.
     */
    @Subscribe
    public void onTextFontChanged(ChangeTextFont textFont) {
        updateLanguageCode();
    }

    /**
     * Only wraps the click in instrumentation enter and exit calls and does nothing else.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Later pages bypass the cache and pass the rows already loaded to the API. Results and errors
     * go to the caller unchanged.
     */
    @Override
    protected void requestMoreData(GetDataCallBack callBack, int page, List<NewsListEntity> rawData) {
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(false);
        api.loadDigest(page, languageCode, rawData, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException apiException) {
                callBack.onError(apiException);
            }
        });
    }

    @Override
    protected void requestData(GetDataCallBack callBack) {
        // Posted before the list request, so hot words refresh even if loading fails.
        EventBus.getDefault().post(new RefreshHotWordEvent(true));
        GetNewsListApi api = new GetNewsListApi(activity);
        api.setCacheEnabled(true);
        api.loadDigest(1, languageCode, null, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                //加载头条轮播数据
                GetNewsTopApi api = new GetNewsTopApi(activity);
                // The cache key joins "newsTruns", language and channel, so each language and
                // channel keeps its own carousel copy.
                api.setCacheEnabled(true).setCacheUrl("newsTruns" + languageCode + channelId);
                api.loadNewsTop(channelId, channelName, languageCode, new CallBack<List<XinWenTopsLunBoBean>>() {
                    @Override
                    public void onSuccess(List<XinWenTopsLunBoBean> data) {
                        headlinesView.setData(data);
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // A failed carousel request passes null to the header view rather than
                        // leaving old data.
                        headlinesView.setData(null);
                    }
                });
                // The list result is reported right away, without waiting for the carousel request
                // to finish.
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException apiException) {
                callBack.onError(apiException);
            }
        });
    }

    @Override
    public void requestNewData(GetDataCallBack callBack) {
        // Unlike the other two requests, this one makes no cache setting before loading.
        GetNewsListApi api = new GetNewsListApi(activity);
        api.loadDigestList(languageCode, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException apiException) {
                callBack.onError(apiException);
            }
        });
    }

    @Override
    public void onViewsInitialized() {
        headlinesView = new HeadlinesViewYW(activity);
        // The header view asks for focus when it is created.
        headlinesView.setFocusableInTouchMode(true);
        headlinesView.requestFocus();
        addHeaderView(headlinesView);
        loadFloatingEntrance();
    }

    @Override
    public int getSpeechSource() {
        return 0;
    }

    /**
     * Runs on the main thread because it changes view visibility. The button shows only when a
     * floating entry exists and AppConstant.floatingClosed is false. Otherwise floatingInfo is
     * cleared and the layout is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityEntranceNotify(NotifyActivityEntranceEvent event) {
        ActivityEntranceEntity entity = event.getEntranceEntity();
        if (entity != null && entity.getFloating() != null && !AppConstant.floatingClosed) {
            GlideHelper.loadImage(activity, entity.getFloating().getPicture(), R.drawable.placeholder_default_float, luckyDrawButton);
            luckyLayout.setVisibility(View.VISIBLE);
            floatingInfo = entity.getFloating();
        } else {
            floatingInfo = null;
            luckyLayout.setVisibility(View.GONE);
        }
    }

}
