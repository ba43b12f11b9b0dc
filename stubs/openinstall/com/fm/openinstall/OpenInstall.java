package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the OpenInstall install-attribution SDK. No attribution service can be reached,
 * so getInstall reports, on the main looper, empty install data and no error.
 */
public class OpenInstall {

    public static void getInstall(final AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallFinish(new AppData(), null);
            }
        });
    }
}
