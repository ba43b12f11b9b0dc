package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.api.CallBack;
import com.api.usercenter.GetAutoLoginUrlApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.api.exception.ApiException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 活动页（兑吧：签到、积分商城、抽奖）
 *
 * The campaign page of extra "isLinked". A signed-in user opens it through the user centre's
 * auto-login address for that page, so the campaign knows the user; without a sign-in the page
 * opens as it is. When the address cannot be had, the retry text shows and its tap starts the
 * screen again. Titled "title", or "积分商城" for the points shop ("isPointShop").
 */
public class EventActivity extends BaseActivity {

    View errorView;
    View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_zt_web);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title) && intent.getBooleanExtra("isPointShop", false)) {
            title = getString(R.string.integration_shop);
        }
        GenericTitle titleBar = (GenericTitle) findViewById(R.id.news_title_bar);
        titleBar.setTitleText(title == null ? "" : title);
        titleBar.setMoreTextShowOrHide(false);

        contentView = findViewById(R.id.news_web);
        errorView = findViewById(R.id.news_web_error);
        errorView.setOnClickListener(new RetryClickListener(this));

        String url = intent.getStringExtra("isLinked");
        if (TextUtils.isEmpty(AppConstant.userToken)) {
            showResult(url);
        } else {
            loadAutoLoginUrl(url, new AutoLoginUrlCallBack(this));
        }
    }

    private void loadAutoLoginUrl(String url, CallBack<String> callBack) {
        String redirect;
        try {
            redirect = URLEncoder.encode(url == null ? "" : url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            redirect = "";
        }
        new GetAutoLoginUrlApi().getAutoLoginUrl(this, AppConstant.userToken, redirect, callBack);
    }

    void showResult(String url) {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        ((WebView) contentView).loadUrl(url);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }

    @NBSInstrumented
    private static class RetryClickListener implements View.OnClickListener {
        final EventActivity outer;

        RetryClickListener(EventActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onClick(View v) {
            // Retry rebuilds the whole activity; the enter and exit instrumentation calls must stay
            // paired around it.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            this.outer.recreate();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private static class AutoLoginUrlCallBack implements CallBack<String> {
        final EventActivity outer;

        AutoLoginUrlCallBack(EventActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onSuccess(String response) {
            this.outer.showResult(response);
        }

        @Override
        public void onError(ApiException exception) {
            // On failure, show the error view and hide the content.
            this.outer.errorView.setVisibility(View.VISIBLE);
            this.outer.contentView.setVisibility(View.GONE);
        }
    }
}
