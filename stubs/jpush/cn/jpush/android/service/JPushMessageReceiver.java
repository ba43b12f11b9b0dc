package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush push SDK's JPushMessageReceiver. The answers to tag requests that
 * JPushInterface broadcasts ({@link #ACTION_RECEIVE_MESSAGE}, the JPushMessage under
 * {@link #EXTRA_PUSH_MESSAGE}) are handed to {@link #onTagOperatorResult}.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE = "cn.jpush.android.PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onTagOperatorResult(context, (JPushMessage) intent.getSerializableExtra(EXTRA_PUSH_MESSAGE));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
