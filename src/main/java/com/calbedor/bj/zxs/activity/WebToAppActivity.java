package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 推送与链接跳转
 *
 * Opens the screen of a pushed item from its notification (extras "classify", "id", "title",
 * "isLinked", "activityUrl"), then closes. When the app's main page is not open, the launch screen
 * starts beneath it, so leaving the item lands inside the app. parseUrlParams reads the app links
 * (com.chinanewszxsapp://...) that web pages inside the app hand over.
 */
public class WebToAppActivity extends Activity {

    /**
     * The query of an app link as keys and values, decoded: "com.chinanewszxsapp://open?classify=zw&id=12"
     * gives classify=zw and id=12. A link without "?" is read from after its scheme.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url.substring(url.indexOf(':') + 1).replaceFirst("^/+", "");
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            try {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String classify = intent.getStringExtra("classify");
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        String isLinked = intent.getStringExtra("isLinked");
        String activityUrl = intent.getStringExtra("activityUrl");

        Intent target = null;
        if ("zb".equals(classify)) {
            target = new Intent(this, LiveActivity.class);
            target.putExtra("classify", classify);
            target.putExtra("id", id);
            target.putExtra("title", title);
        } else if ("zt".equals(classify)) {
            if (!TextUtils.isEmpty(isLinked)) {
                target = new Intent(this, NewsZTWebActivity.class);
                target.putExtra("id", id);
                target.putExtra("isLinked", isLinked);
                target.putExtra("title", title);
            }
        } else if ("zy".equals(classify)) {
            target = new Intent(this, NewsZTActivity.class);
            target.putExtra("id", id);
            target.putExtra("title", title);
        } else if ("hotnewszy".equals(classify)) {
            target = new Intent(this, NewsZTScrollActivity.class);
            target.putExtra("id", id);
            target.putExtra("title", title);
        } else if ("duiba".equals(classify)) {
            target = new Intent(this, EventActivity.class);
            target.putExtra("isLinked", activityUrl);
        } else if (!TextUtils.isEmpty(classify)) {
            target = new Intent(this, NewsZwDetailsActivity.class);
            target.putExtra("id", id);
            target.putExtra("classify", classify);
            target.putExtra("title", title);
        }

        // Nothing opens for an unknown kind or a web topic without its address.
        if (target != null) {
            if (DeviceInfoUtil.isMainPageOpen(this)) {
                startActivity(target);
            } else {
                startActivities(new Intent[]{new Intent(this, SplashActivity.class), target});
            }
        }
        finish();
    }
}
