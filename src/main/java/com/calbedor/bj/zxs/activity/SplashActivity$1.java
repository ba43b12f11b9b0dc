package com.calbedor.bj.zxs.activity;

import android.text.TextUtils;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

class SplashActivity$1 implements AppInstallListener {
    final SplashActivity outer;

    SplashActivity$1(SplashActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
        // Only a null error with non-empty data sets the channel; otherwise channelId and
        // channelCode keep their previous values.
        if (error == null) {
            if (appData != null && !appData.isEmpty()) {
                Log.d("OpenInstall", "getInstall : bindData = " + appData.getData());
                Log.d("OpenInstall", "getInstall : channelCode = " + appData.getChannel());
                String code = appData.getChannel();
                if (!TextUtils.isEmpty(code)) {
                    // channel is either "<id>_<code>" or just the code
                    if (code.contains("_")) {
                        // Only the first two pieces are used, e.g. "12_abc" gives id "12" and code
                        // "abc"; any later pieces are dropped.
                        String[] parts = code.split("_");
                        this.outer.channelId = parts[0];
                        this.outer.channelCode = parts[1];
                        return;
                    }
                    this.outer.channelCode = code;
                }
            }
        } else {
            Log.e("OpenInstall", "getInstall : errorMsg = " + error.toString());
        }
    }
}
