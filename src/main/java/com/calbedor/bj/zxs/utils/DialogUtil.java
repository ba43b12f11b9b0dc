package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 提示对话框
 */
public class DialogUtil {

    /**
     * 第一次订阅时的说明
     */
    public static void showFirstSubscribeDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("订阅成功")
                .setMessage("订阅的站点会显示在“我的订阅”中，可随时取消。")
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * 预约直播需要通知权限：引导到系统的通知设置
     */
    public static void showOpenPushDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("预约提醒需要开启通知，是否前往设置？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        } else {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
