/*
 * Reacts to JPush tag-operation results by their sequence number. On success, sequence 105 saves
 * the returned tag set to shared preferences under all_jpush_tags. Sequence 1001 adds three fixed
 * tags under sequence 1000, first clearing every tag when the 1001 operation reported an error.
 * Every result, whatever its sequence, is then posted to EventBus as a SetJPushTagsEvent.
 */
package com.calbedor.bj.zxs.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.event.SetJPushTagsEvent;
import com.calbedor.bj.zxs.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收JPush消息
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

        if (jPushMessage.getSequence() == 105) {

            if (jPushMessage.getErrorCode() == 0) {
                Set<String> tags = jPushMessage.getTags();
                List<String> list = new ArrayList<>(tags);
                SPUtil.putStringList(AppApplication.getInstance(), "all_jpush_tags", list);
            }

        } else if (jPushMessage.getSequence() == 1001) {

            if (jPushMessage.getErrorCode() != 0) {
                JPushInterface.cleanTags(context, 1001);
            }

            Set<String> set = new HashSet<>();
            set.add("image_notification");
            set.add("live_date");
            set.add("duiba");
            // Sequence 1000 has no branch here, so the add's own result only reaches the event
            // post.
            JPushInterface.addTags(context, 1000, set);
        }

        EventBus.getDefault().post(new SetJPushTagsEvent(jPushMessage));

        super.onTagOperatorResult(context, jPushMessage);

    }
}
