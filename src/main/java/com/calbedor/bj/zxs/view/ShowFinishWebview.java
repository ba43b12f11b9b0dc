/*
 * A WebView that turns on JavaScript and relays two kinds of events to the context it was built
 * with. Page-load completion comes from its WebViewClient; image taps, link taps and text
 * selection come from page script calling the object registered as "jsCallback". Each relay looks
 * up the context at the moment of the event through getJsCallback and drops the event when that
 * context is not a JsCallback, so there is no registration step or required call order.
 */
package com.calbedor.bj.zxs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the article and web screens. Its screen (the context, when it implements JsCallback)
 * hears when a page has finished loading, and the page's script can report taps on pictures and
 * links and selected text through the "jsCallback" object.
 */
public class ShowFinishWebview extends WebView {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ShowFinishWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without JavaScript enabled, the page script could never reach the jsCallback object, and
        // only onLoadFinish would ever fire.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JsCallback callback = getJsCallback();
                if (callback != null) {
                    callback.onLoadFinish();
                }
            }
        });
        // Page script can call only the methods marked @JavascriptInterface, and WebView runs them
        // on its own background thread, not the main thread, so a receiver that touches views must
        // post that work to the UI thread.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onImageClick(String url, int position) {
                JsCallback callback = getJsCallback();
                if (callback != null) {
                    callback.onImageClick(url, position);
                }
            }

            @JavascriptInterface
            public void onLinkClick(String url, int position) {
                JsCallback callback = getJsCallback();
                if (callback != null) {
                    callback.onLinkClick(url, position);
                }
            }

            @JavascriptInterface
            public void onTextSelected(String text, String action) {
                JsCallback callback = getJsCallback();
                if (callback != null) {
                    callback.onTextSelected(text, action);
                }
            }
        }, "jsCallback");
    }

    private JsCallback getJsCallback() {
        // Only the view's own context is checked: a wrapper context around an implementing screen
        // is not unwrapped, so it yields null and every event is dropped.
        return getContext() instanceof JsCallback ? (JsCallback) getContext() : null;
    }

    /**
     * onLoadFinish arrives from the WebViewClient on the main thread; the other three arrive from
     * page script on the WebView's JavaScript thread.
     */
    public interface JsCallback {
        void onLoadFinish();

        void onImageClick(String url, int position);

        void onLinkClick(String url, int position);

        void onTextSelected(String text, String action);
    }
}
