/*
 * Shows the web page named by the "content" argument in a WebView inside a pull-to-refresh layout,
 * and turns links with the app's own scheme prefix into in-app navigation. initViews sets up the
 * layout, configures the WebView and loads the URL; pulling to refresh reloads the same URL.
 * MyWebViewClient keeps other links inside the WebView, shows a placeholder view when the main
 * page fails to load and hides it when a page starts. App links that name a channel switch tabs on
 * the hosting MainActivity, and the rest open a detail screen chosen by their classify value.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.WebToAppActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.fragment.VideoFragment;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 全部视频-专题频道view包装
 */
public class NewsDtH5Fragment extends BaseFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;

    private WebView webView;
    /**
     * URL read from the "content" argument in onAttach; loaded when the view is created and again
     * on every refresh.
     */
    private String pageUrl;
    /**
     * Placeholder shown after a failed load.
     */
    private View placeholderView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("content");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike ZhiBoZBJFragmentNew, the view is inflated anew on each call, so the page loads
        // again whenever the view is recreated.
        rootView = inflater.inflate(R.layout.fragment_channel_zt, container, false);
        initViews();
        return rootView;
    }


    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        // The lambda hands the layout to reloadPage, which reloads pageUrl without using it.
        refreshLayout.a(layout -> {
            reloadPage(layout);
        });

        placeholderView = rootView.findViewById(R.id.placehold);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // Settings and both clients are set before loadUrl, so the first load already uses them.
        configWebSettings();
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient(activity));
        webView.loadUrl(pageUrl);
    }


    private void reloadPage(RefreshLayout refreshLayout) {
        webView.loadUrl(pageUrl);
    }

    /**
     * 配置webView设置
     */
    public void configWebSettings() {
        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Web content debugging follows the app's debuggable flag, so it is on only in
            // debuggable builds.
            boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode allows some HTTP content inside HTTPS pages; the setting exists
            // only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(false);

        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        NetUtil.getNetworkType(activity);
        // LOAD_NO_CACHE together with the disabled app cache makes each load and refresh go to the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // The marker is appended to the platform's user agent rather than replacing it.
        String userAgent = webSettings.getUserAgentString() + ";cns-app";
        webSettings.setUserAgentString(userAgent);

    }


    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // refreshLayout is null until the view has been created, so this call is skipped if the
        // fragment is shown before that.
        if (refreshLayout != null) {
            refreshLayout.i();
        }
    }


    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links whose trimmed text starts with the app's scheme prefix are handled in the app
            // and never loaded; their values come from WebToAppActivity.parseUrlParams.
            if (url.trim().startsWith("com.chinanewszxsapp")) {
                HashMap map = WebToAppActivity.parseUrlParams(url);
                // The test is a substring match on the whole URL, not on a key: any app link
                // containing "channel" takes this branch.
                if(url.contains("channel")){
                    String channel = (String) map.get("channel");
                    String classify = (String) map.get("type");
                    // The cast requires the host activity to be a MainActivity.
                    MainActivity mainActivity = (MainActivity)activity;
                    // Example: type=sp with channel=abc puts "abc" as "cname" into the arguments
                    // of the fragment at index 1, cast to VideoFragment, then switches to tab 1;
                    // any other type hands the channel to the NewsFragment at index 0.
                    if("sp".equals(classify)){
                        //切换到视频频道
                        ArrayList<BaseFragment> fragments = mainActivity.getFragmentList();
                        // The size checks guard the index: index 1 needs at least two fragments,
                        // index 0 at least one.
                        if(fragments!=null && fragments.size() > 1){
                            Bundle bundle = new Bundle();
                            bundle.putString("cname",channel);
                            VideoFragment videoFragment = (VideoFragment)fragments.get(1);
                            videoFragment.setArguments(bundle);
                            mainActivity.switchTab(1);
                        }
                    }else {
                        //切换到新闻频道
                        ArrayList<BaseFragment> fragments = mainActivity.getFragmentList();
                        if(fragments!=null && fragments.size() > 0){
                            NewsFragment newsFragment = (NewsFragment)fragments.get(0);
                            newsFragment.selectChannel(channel);
                        }
                    }

                }else {
                    String classify = (String) map.get("classify");
                    String id = (String) map.get("id");
                    Intent intent = null;
                    // Example: classify=zb with id=12 opens LiveActivity with id "12"; zw, pic, sp
                    // and zwsp all open NewsZwDetailsActivity and also pass classify; zt and duiba
                    // put the id under "isLinked". An unknown or missing classify leaves intent
                    // null, so nothing opens.
                    if ("zw".equals(classify) || "pic".equals(classify) || "sp".equals(classify) || "zwsp".equals(classify)) {
                        intent = new Intent(activity, NewsZwDetailsActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("classify", classify);
                    } else if ("zb".equals(classify)) {
                        intent = new Intent(activity, LiveActivity.class);
                        intent.putExtra("id", id);
                    } else if ("zy".equals(classify)) {
                        intent = new Intent(activity, NewsZTActivity.class);
                        intent.putExtra("id", id);
                    } else if ("hotnewszy".equals(classify)) {
                        intent = new Intent(activity, NewsZTScrollActivity.class);
                        intent.putExtra("id", id);
                    } else if ("zt".equals(classify)) {
                        intent = new Intent(activity, NewsZTWebActivity.class);
                        intent.putExtra("isLinked", id);
                    } else if ("duiba".equals(classify)) {
                        intent = new Intent(activity, EventActivity.class);
                        intent.putExtra("isLinked", id);
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                // Returning true stops the WebView from loading the app link itself.
                return true;
            }
            // Any other URL is loaded into this same WebView, and true is returned because the
            // load was started here.
            view.loadUrl(url);
            return true;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures blank the page; errors in images or other sub-resources
            // leave it as it is.
            if (request.isForMainFrame()) {
                view.loadUrl("about:blank");
                //显示占位页面
                placeholderView.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This form carries no request to check, so every error it reports blanks the page and
            // shows the placeholder.
            view.loadUrl("about:blank");
            placeholderView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A reload from pull-to-refresh passes through here, which clears the placeholder
            // shown by an earlier failed load.
            placeholderView.setVisibility(View.GONE);
            refreshLayout.e();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        Activity activity;

        private MyWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is passed to NBSWebChromeClient.initJSMonitor, and super is not called.
            NBSWebChromeClient.initJSMonitor(view, newProgress);
        }
    }



}
