/*
 * Shows a web topic page in a ShowFinishWebview and loads it through openLink, which checks the
 * network first and then either reveals the error view or hides it and loads the address. The same
 * linkUrl field feeds the first load, the error view's retry, the share panel's refresh and
 * open-in-browser actions, the copied link and the shared link. Each of these reads the field at
 * the time of use. Share-panel actions not handled here fall through to BaseWebViewActivity.
 */
package com.calbedor.bj.zxs.activity.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseWebViewActivity;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.ShowFinishWebview;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 网页专题
 *
 * The web page of extra "isLinked", titled "title"; "id" and "picture" go with its share. Without
 * a network the page shows the retry text, whose tap loads the page again. Its share panel
 * refreshes the page, opens it in the browser or copies its address. A policy page
 * ("isShowUserCopyright") has no share button.
 */
public class NewsZTWebActivity extends BaseWebViewActivity {

    /**
     * Package-visible so that RetryClickListener can read it.
     */
    String linkUrl;
    private ShowFinishWebview webView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_zt_web);
        Intent intent = getIntent();
        linkUrl = intent.getStringExtra("isLinked");
        final String title = intent.getStringExtra("title");

        GenericTitle titleBar = (GenericTitle) findViewById(R.id.news_title_bar);
        titleBar.setTitleText(title == null ? "" : title);
        // A policy page hides the title bar's more button, so no share panel can be opened from
        // it.
        if (intent.getBooleanExtra("isShowUserCopyright", false)) {
            titleBar.setMoreTextShowOrHide(false);
        } else {
            final String picture = intent.getStringExtra("picture");
            // The share is built fresh on each tap, with the title used for both heading and text
            // and MODE_REFRESH chosen as the panel's mode.
            titleBar.setMoreTextAction(v -> shareBuilder.setTitle(title)
                    .setText(title)
                    .setImageUrl(picture)
                    .setUrl(linkUrl)
                    .setSourceId(intent.getStringExtra("id"))
                    .setMode(ShareDialog.MODE_REFRESH)
                    .build()
                    .show());
        }

        webView = (ShowFinishWebview) findViewById(R.id.news_web);
        // DOM storage is enabled before the first load so pages that keep data in web storage can
        // use it.
        webView.getSettings().setDomStorageEnabled(true);
        errorView = findViewById(R.id.news_web_error);
        errorView.setOnClickListener(new RetryClickListener(this));
        openLink(linkUrl);
    }

    void openLink(String url) {
        // With no network the page is not requested at all, and the error view stays up until a
        // retry finds a connection.
        if (NetUtil.getNetworkType(this) == NetUtil.NETWORK_NONE) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Hidden again once the check passes, so a retry that finds a network clears the error.
        errorView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public void onSettingClick(String action) {
        if ("refresh".equals(action)) {
            openLink(linkUrl);
        } else if ("openinbrowser".equals(action)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        } else {
            // Any other action is left to BaseWebViewActivity.
            super.onSettingClick(action);
        }
    }

    /**
     * A web page is not collected.
     */
    @Override
    public void addToFavorites() {
    }

    @Override
    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", linkUrl));
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }

    @NBSInstrumented
    private static class RetryClickListener implements View.OnClickListener {
        final NewsZTWebActivity outer;

        RetryClickListener(NewsZTWebActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // An empty or missing address is not retried, and the error view stays as it is.
            if (!StringUtil.isEmptyOrNull(this.outer.linkUrl)) {
                this.outer.openLink(this.outer.linkUrl);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
