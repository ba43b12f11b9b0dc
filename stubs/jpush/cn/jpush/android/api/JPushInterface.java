package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for the JPush push SDK's JPushInterface. No push service can be reached from this
 * machine, so the device never gets a registration id. The device's tags are bookkeeping that the
 * stand-in keeps itself, in the app's preferences file "jpush_tags": each tag request changes or
 * reads that set and is answered with success on the main looper, with a JPushMessage for its
 * sequence: adding and deleting carry the tags of the request, cleaning and querying the whole set
 * after it. The answer is a broadcast of {@link JPushMessageReceiver#ACTION_RECEIVE_MESSAGE} to
 * this app, so the manifest must declare the app's JPushMessageReceiver with that action.
 * <p>
 * Pushes themselves are broadcasts with the actions and extras below; one sent on this machine to
 * this app reaches the receiver the manifest declares for them.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Error code of a tag request that got no reply from the push service. */
    public static final int ERROR_CODE_TIMEOUT = 6002;

    private static final String TAGS = "jpush_tags";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Would register the device with the push service; none can be reached, so no registration id
     * is given and no registration broadcast is sent.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * The id the push service gave this device; empty, since no service registered it.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        answer(context, sequence, all, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        answer(context, sequence, all, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        Set<String> all = new HashSet<>();
        answer(context, sequence, all, all);
    }

    public static void getAllTags(Context context, int sequence) {
        Set<String> all = tags(context);
        answer(context, sequence, all, all);
    }

    /** The device's tags as last kept. */
    private static Set<String> tags(Context context) {
        SharedPreferences kept = context.getApplicationContext().getSharedPreferences(TAGS, Context.MODE_PRIVATE);
        return new HashSet<>(kept.getStringSet(TAGS, new HashSet<String>()));
    }

    /** Keeps the device's tags {@code all} and answers the request with {@code tags}. */
    private static void answer(Context context, int sequence, Set<String> all, Set<String> tags) {
        final Context app = context.getApplicationContext();
        app.getSharedPreferences(TAGS, Context.MODE_PRIVATE).edit().putStringSet(TAGS, all).apply();
        final Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_PUSH_MESSAGE, new JPushMessage(sequence, 0, new HashSet<>(tags)));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
