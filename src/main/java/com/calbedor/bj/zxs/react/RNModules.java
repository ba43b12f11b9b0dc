/*
 * Bridges JavaScript to native features under the module name RNBridgeModule. Its calls cover
 * opening news, live and topic screens, finishing the current activity, reading and clearing
 * reading history, paging and deleting favorites, loading live-room comments, and reporting or
 * changing push settings. Most methods take a React Promise and settle it later from a callback, a
 * dialog button or a background stream, usually with a Gson-serialized JSON string. The static
 * mContext, assigned in the constructor, lets native code emit events through sendMsgToRn, so that
 * call works only after this module has been built. Screens are opened through RouterUtils or
 * through explicit intents started from the application context.
 */
package com.calbedor.bj.zxs.react;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.api.CallBack;
import com.api.entity.AreasPushEntity;
import com.api.entity.ChatRoomListEntity;
import com.api.entity.Collect4Show;
import com.api.entity.HistoryReadEntity;
import com.api.exception.ApiException;
import com.cns.mc.activity.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.activity.user.UserPushActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.db.CollectDataManager;
import com.calbedor.bj.zxs.db.HistoryReadManager;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNModules extends ReactContextBaseJavaModule {

    /**
     * Static so that sendMsgToRn can reach the React context without an instance. It holds
     * whichever context the most recently constructed module received.
     */
    private static ReactApplicationContext mContext;

    /**
     * Event names that JavaScript listens for; sendMsgToRn takes one of them as its eventName.
     */
    public static String EVENT_FINISH = "onBackClick";

    public static String EVENT_BARRAGE_CLICK = "onBarrageBtnClick";

    public static String EVENT_SCREEN_CHANGE = "onScreenChange";

    /**
     * Renders comment creation times, e.g. as 2020-01-31 14:05 in the device's default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public RNModules(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module as NativeModules.RNBridgeModule.
        return "RNBridgeModule";
    }

    @ReactMethod
    public void getNNN() {

    }

    @ReactMethod
    public void jumpToPage(ReadableMap data) {
        // Each read value is cast to String, so every field must be a string or absent; an absent
        // key puts null.
        HashMap<String, Object> map = ((ReadableNativeMap) data).toHashMap();

        ContentValues values = new ContentValues();
        // The map from JavaScript uses the key newsId for the id and classfy for the
        // classification, unlike jumpFromCollect, which reads id and classify.
        values.put("id", (String) map.get("newsId"));
        values.put("picture", (String) map.get("picture"));
        values.put("title", (String) map.get("title"));
        values.put("isLinked", (String) map.get("isLinked"));
        values.put("source", (String) map.get("source"));
        values.put("classify", (String) map.get("classfy"));
        // RouterUtils chooses the target screen from the classify value.
        RouterUtils.routeByClassify(values);

    }

    @ReactMethod
    public void jumpFromCollect(ReadableMap data) {
        HashMap<String, Object> map = ((ReadableNativeMap) data).toHashMap();

        ContentValues values = new ContentValues();
        values.put("id", (String) map.get("id"));
        values.put("picture", (String) map.get("picture"));
        values.put("title", (String) map.get("title"));
        values.put("isLinked", (String) map.get("isLinked"));
        values.put("source", (String) map.get("source"));
        values.put("classify", (String) map.get("classify"));
        RouterUtils.routeByClassify(values);
    }

    @ReactMethod
    public void jumpFromHistoryPush(ReadableMap data) {
        HashMap<String, Object> map = ((ReadableNativeMap) data).toHashMap();
        String classify = (String) map.get("classify");
        String id = (String) map.get("id");
        String title = (String) map.get("title");
        String activityUrl = (String) map.get("activityUrl");
        String isLink = (String) map.get("isLink");
        Intent intent = null;
        // A non-empty activityUrl takes priority over classify and opens EventActivity with that
        // URL.
        if (!TextUtils.isEmpty(activityUrl)) {
            intent = new Intent(AppApplication.getInstance(), EventActivity.class);
            intent.putExtra("isLinked", activityUrl);
        } else {
            if (!TextUtils.isEmpty(classify)) {
                // Four classify values share the detail screen. Any classify not matched below, or
                // an empty one, leaves intent null, and nothing is opened.
                if ("zw".equals(classify) || "pic".equals(classify) || "sp".equals(classify) || "zwsp".equals(classify)) {
                    intent = new Intent(AppApplication.getInstance(), NewsZwDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("classify", classify);
                    intent.putExtra("title", title);
                } else if ("zb".equals(classify)) {
                    intent = new Intent(AppApplication.getInstance(), LiveActivity.class);
                    intent.putExtra("classify", classify);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                } else if ("zt".equals(classify)) {
                    intent = new Intent(AppApplication.getInstance(), NewsZTWebActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isLinked", isLink);
                    intent.putExtra("title", title);
                } else if ("zy".equals(classify)) {
                    intent = new Intent(AppApplication.getInstance(), NewsZTActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                } else if ("hotnewszy".equals(classify)) {
                    intent = new Intent(AppApplication.getInstance(), NewsZTScrollActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                }
            }
        }
        if (intent != null) {
            //跳转
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getInstance().startActivity(intent);
        }
    }

    @ReactMethod
    public void backToNative() {
        // Prefers the activity React reports as current; if there is none, it falls back to the
        // AppManager's current activity.
        Activity act = getCurrentActivity();
        if (act != null)
            act.finish();
        else {
            act = AppManager.getInstance().currentActivity();
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * 描述：清空列表
     */
    @ReactMethod
    public void clearHistoryData(final Promise promise) {
        Activity  ac = getCurrentActivity();
        if (ac == null){
            ac = AppManager.getInstance().currentActivity();
        }
        // With no activity from either source there is nothing to attach the dialog to, so the
        // method returns early.
        if (ac == null){
            return;
        }
        // The dialog is shown before its window content is set, because the custom layout is
        // placed into the window of the shown dialog.
        final AlertDialog dialog = new AlertDialog.Builder(ac, R.style.MyDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_zhandian_delete);
        TextView title = (TextView) window.findViewById(com.bumptech.glide.R.id.title);
        TextView content = (TextView) window.findViewById(R.id.version_shuoming);
        content.setVisibility(View.GONE);
        Button button_update = (Button) window.findViewById(R.id.btn_update);
        Button button_cancel = (Button) window.findViewById(R.id.btn_cancel);
        button_cancel.setTextColor(ac.getResources().getColor(R.color.zxs_refesh_text));
        title.setText(ac.getResources().getString(R.string.history_is_clear));
        button_update.setText(ac.getResources().getString(R.string.update_dialog_cancel_btn));
        // The labels are crossed with the ids: btn_cancel gets the clear label and does the
        // clearing, and btn_update gets the cancel label.
        button_cancel.setText(ac.getResources().getString(R.string.history_clear));
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promise resolves with whatever clearAll returns.
                boolean result = HistoryReadManager.getInstance().clearAll();
                promise.resolve(result);
                dialog.dismiss();
            }
        });
        button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promise.resolve(false);
                dialog.dismiss();
            }
        });
        // Back or an outside touch cancels the dialog and resolves false. dismiss() from the
        // buttons does not trigger this listener, so each path settles the promise once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                promise.resolve(false);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 描述：从react 获取历史记录数据
     */
    @ReactMethod
    public void getHistory(String typeFloag, final Promise promise) {
        // Asks HistoryReadManager for typeFloag entries, passing 1 as the count argument.
        List<HistoryReadEntity> historyList = HistoryReadManager.getInstance().queryRecent(typeFloag,1);
        if (historyList.size() > 0) {
            // Saves the click time of the last returned entry under long_time. On an empty result
            // nothing is written, so the earlier value stays, and the promise gets the JSON string
            // [].
            long clickTime = historyList.get(historyList.size() - 1).getClickTime();
            SPUtil.putLong(AppApplication.getInstance(), "long_time", clickTime);
        }
        Gson gson = new Gson();
        String hisList = gson.toJson(historyList);
        promise.resolve(hisList);
    }

    @ReactMethod
    public void getMoreHistory(int leftNum, String typeFloag, final Promise promise) {
        // Same as getHistory, except that JavaScript supplies the count as leftNum.
        List<HistoryReadEntity> historyList = HistoryReadManager.getInstance().queryRecent(typeFloag,leftNum);

        if (historyList.size() > 0) {
            long clickTime = historyList.get(historyList.size() - 1).getClickTime();
            SPUtil.putLong(AppApplication.getInstance(), "long_time", clickTime);
        }
        Gson gson = new Gson();
        String hisList = gson.toJson(historyList);
        promise.resolve(hisList);
    }

    /**
     * 描述：获取电视直播间 评论
     * 1. 若有数据则返回数据
     * 2. 无数据：给JS的promise返回错误码 ‘nodata’，表示没有数据了.
     */
    @ReactMethod
    public void getComment(final int index, final int size, String liveId, final Promise commentPromise) {
        // Every occurrence of ft is removed from liveId for the topic URL, while the topic key
        // below keeps the full liveId after zb_.
        String topicUrl = "http://live.example/live/newsLive?id=" + liveId.replace("ft", "");
        CyanSdk.getInstance(getReactApplicationContext()).loadTopic("zb_" + liveId, topicUrl,
                "", null, 3, 0, null, null, 0, 0, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                        // Comments can only be fetched once the topic load returns its topic_id,
                        // so the second request is nested in the first one's success callback. It
                        // asks for size comments from page index.
                        CyanSdk.getInstance(getReactApplicationContext()).getTopicComments(topicLoadResp.topic_id, size, index, "", "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
                            @Override
                            public void onRequestSucceeded(TopicCommentsResp response) {
                                // 获取到评论列表 display
                                List<ChatRoomListEntity> list = new ArrayList<>();
                                for (Comment comment : response.comments) {
                                    ChatRoomListEntity listItem = getListItemData(comment);
                                    list.add(listItem);
                                }
                                // An empty page rejects with nodata, which JavaScript can read as
                                // the end of the comments; a non-empty page resolves as a JSON
                                // array of ChatRoomListEntity.
                                if (list.size() == 0) {
                                    commentPromise.reject("nodata");
                                } else {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(list);
                                    commentPromise.resolve(json);
                                }

                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                // A failure at either stage rejects with the SDK exception's
                                // message.
                                commentPromise.reject(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        commentPromise.reject(e.getMessage());

                    }
                });

    }

    /**
     * 描述：评论转bean
     */
    private ChatRoomListEntity getListItemData(Comment comment) {
        ChatRoomListEntity barrage = new ChatRoomListEntity();
        barrage.setId(String.valueOf(comment.comment_id));
        barrage.setNickname(String.valueOf(comment.passport.nickname));
        barrage.setTime(sdf.format(new Date(comment.create_time)));
        barrage.setContent(comment.content);
        barrage.setIp_location(comment.ip_location);
        barrage.setUser_icon(comment.passport.img_url);

        return barrage;
    }

    public static void sendMsgToRn(String eventName, boolean oritentation) {
        // Emits eventName with a boolean payload through the device event emitter. It depends on
        // mContext having been set by the constructor.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, oritentation);
    }

    /**
     * 描述：收藏页分页加载数据
     */
    @ReactMethod
    public void getCollectList(final int page, final Promise collectPromise) {
        CollectDataManager.getInstance().loadShowPage(page, new CallBack<List<Collect4Show>>() {
            @Override
            public void onSuccess(List<Collect4Show> list) {
                // An empty page rejects with no more data, so paging stops on the JavaScript side.
                if (list.size() > 0) {
                    Gson gson = new Gson();
                    String hisList = gson.toJson(list);
                    collectPromise.resolve(hisList);
                } else {
                    collectPromise.reject("no more data");
                }
            }

            @Override
            public void onError(ApiException e) {
                // The numeric error code is turned into a string to serve as the reject code.
                collectPromise.reject(e.getCode() + "", e.getMessage());
            }
        });
    }

    /**
     * 描述：删除收藏列表数据
     */
    @SuppressLint("CheckResult")
    @ReactMethod
    public void deleteCollectList(final String json, final Promise promise) {
        // observeOn(Schedulers.io()) moves the map step, and with it the database deletes, off the
        // calling thread.
        Observable.just(0).observeOn(Schedulers.io())
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        // json must be a JSON array of objects. Entries without docid are skipped,
                        // e.g. [{"docid":"a"},{"x":1}] deletes only a.
                        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("docid")) {
                                CollectDataManager.getInstance().deleteByKey(jsonObject.getString("docid"));
                            }
                        }
                        // Reaching this point always yields true. A parse error or a failed delete
                        // instead reaches the error consumer, which rejects with delete_error.
                        return true;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        promise.resolve(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        promise.reject("delete_error", throwable);
                    }
                });

    }

    @ReactMethod
    public void getAllTags(Promise allTagsPromise) {
        // Resolves the raw stored tag string, or an empty string when none is saved.
        allTagsPromise.resolve(SPUtil.getString(AppApplication.getInstance(), "all_jpush_tags", ""));
    }

    /**
     *  判断通知权限是否打开
     */
    @ReactMethod
    public void getPushSwitchStatus(Promise switchStatusPromise) {
        boolean enabled = Utils.isNotificationEnabled();
        // A missing preference counts as on, because the default is true.
        boolean isOpen =  SPUtil.getBoolean(AppApplication.getInstance(), "is_yw_push_mode",true);
        WritableMap map = Arguments.createMap();
        map.putBoolean("isSystemPushOn",enabled);
        // Reported as on when either the top-news preference is set or any area push tag matches.
        map.putBoolean("isUserPushOn", isOpen || isOpenAreasPush() );
        switchStatusPromise.resolve(map);
    }
    @ReactMethod
    public void openYaoWenPush() {
        Set sets = new HashSet<>();
        sets.add("disable_topnews");
        // Adds the single tag disable_topnews through JPush; 101 is the sequence number that
        // identifies this request in JPush's tag callback.
        JPushInterface.addTags(AppApplication.getInstance(), 101, sets);
    }

    @ReactMethod
    public void jumpToPushSetting() {
        Intent intent = new Intent(AppApplication.getInstance(), UserPushActivity.class);
        // Started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getInstance().startActivity(intent);
    }
    /**
     * Not a ReactMethod, so JavaScript cannot call it; getPushSwitchStatus uses it.
     */
    public boolean isOpenAreasPush() {
        List<String> userTagList = SPUtil.getStringList(AppApplication.getInstance(), "all_jpush_tags");
        String areas = SPUtil.getString(AppApplication.getInstance(), "areas_push_list", "");
        if (!StringUtil.isEmptyOrNull(areas)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<AreasPushEntity>>() {
            }.getType();
            // Both the saved area list and the saved tags come from SharedPreferences. A missing
            // or empty area string skips parsing and returns false.
            List<AreasPushEntity> areasPushEntities = gson.fromJson(areas, type);
            int size = areasPushEntities.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Returns at the first area whose cname appears among the saved tags, e.g.
                    // areas [A, B] with tags [B] give true.
                    if (userTagList.contains(areasPushEntities.get(i).getCname())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
