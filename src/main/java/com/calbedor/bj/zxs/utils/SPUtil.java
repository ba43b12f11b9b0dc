/*
 * Keeps small user settings and lists in an ACache store named "userData". Booleans, ints, longs
 * and string lists are turned into strings before writing and parsed back on read. Every method
 * first calls selectCache, which reassigns the shared static cache field to the file it needs, so
 * the field reflects the right file only right after that call. Getters return the caller's
 * default when a key is missing or holds an empty string, and the list helpers round-trip through
 * JSON array text.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 使用ACache保存数据
 */
@NBSInstrumented
public class SPUtil {

    private static SharedPreferences sharedPreferences;
    /**
     * Store name used by every method except clearCache, which takes its own file name.
     */
    private static final String USER_DATA = "userData";
    /**
     * Reassigned on each call rather than opened once; each method reads it only after its own
     * selectCache call.
     */
    private static ACache cache;


    /**
     * Looks up the ACache store for fileName and makes it current for the statements that follow.
     */
    private static void selectCache(Context context, String fileName) {
        cache = ACache.get(context, fileName);
    }

    /**
     * Key names offered to callers; no method in this class refers to them directly.
     */
    public static final String READING_DATA = "reading_data";
    public static final String LANGUAGE = "language";
    public static final String OPERATION_DATA = "operation_data";
    public static final String DIFANG_DY_DATA = "difang_dy_data";
    public static final String HUAMEI_DY_DATA = "huamei_dy_data";
    public static final String QIAOXIANG_DY_DATA = "qiaoxiang_dy_data";
    public static final String CNSPRODUCT_DY_DATA = "cnsproduct_dy_data";
    public static final String DIFANG_TOTAL_DATA = "difang_total_data";
    public static final String HUAMEI_TOTAL_DATA = "huamei_total_data";
    public static final String QIAOXIANG_TOTAL_DATA = "qiaoxiang_total_data";
    public static final String CNSPRODUCT_TOTAL_DATA = "cnsproduct_total_data";
    public static final String FIRST_IN_SEARCH_ACTIVITY = "first_in_search_activity";
    public static final String FIRST_IN_ATALS = "first_in_atals";
    public static final String FIRST_IN_MAIN_ACTIVITY = "first_in_main_activity";
    public static final String FIRST_NOTICE_DEAL = "first_notice_deal";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LON = "location_lon";
    public static final String WIFI_AUTOPLAY = "wifi_autoplay";
    public static final String DOUBLE_CLICK_EXIT = "double_click_exit";
    public static final String IS_DEVELOP_MODE = "is_develop_mode";
    public static final String IS_YW_PUSH_MODE = "is_yw_push_mode";
    public static final String IS_NO_IMG_MODE = "is_no_img_mode";
    public static final String IS_NIGHT_NO_DISTURB_MODE = "is_night_no_disturb_mode";
    public static final String AREAS_PUSH_LIST = "areas_push_list";
    public static final String ALL_JPUSH_TAGS = "all_jpush_tags";
    public static final String LONG_TIME = "long_time";
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String LOCAL_ZD_CLOSE_TIME = "local_zd_close_time";
    public static final String IS_UPDATE_MY_SUBSCRIBE_DB = "is_update_my_subscribe_db";

    /**
     * 保存boolean类型参数
     */
    public static void putBoolean(Context context, String _key, boolean _value) {
        selectCache(context, USER_DATA);
        // Stored as the text "true" or "false".
        cache.put(_key, String.valueOf(_value));
    }

    public static boolean getBoolean(Context context, String _key, boolean _defValue) {
        selectCache(context, USER_DATA);
        String value = cache.getAsString(_key);
        if (TextUtils.isEmpty(value)) {
            return _defValue;
        }
        // Boolean.valueOf is true only for "true" in any letter case; any other non-empty text
        // reads as false rather than as the default.
        return Boolean.valueOf(value);
    }

    /**
     * 保存int类型参数
     */
    public static void putInt(Context context, String _key, int _value) {
        selectCache(context, USER_DATA);
        cache.put(_key, String.valueOf(_value));
    }

    /**
     * 获取int参数
     */
    public static int getInt(Context context, String _key, int _defValue) {
        selectCache(context, USER_DATA);
        String value = cache.getAsString(_key);
        if (TextUtils.isEmpty(value)) {
            return _defValue;
        }
        // Integer.valueOf throws NumberFormatException on non-numeric text or on a number beyond
        // int range, for example 3000000000 written with putLong under the same key.
        return Integer.valueOf(value);
    }

    /**
     * 保存long类型参数
     */
    public static void putLong(Context context, String _key, long _value) {
        selectCache(context, USER_DATA);
        cache.put(_key, String.valueOf(_value));
    }

    /**
     * 获取long参数
     */
    public static long getLong(Context context, String _key, long _defValue) {
        selectCache(context, USER_DATA);
        String value = cache.getAsString(_key);
        if (TextUtils.isEmpty(value)) {
            return _defValue;
        }
        // Same parsing rule as getInt, over the long range.
        return Long.valueOf(value);
    }

    /**
     * 保存String类型参数
     */
    public static void putString(Context context, String _key, String _value) {
        selectCache(context, USER_DATA);
        cache.put(_key, _value);
    }

    /**
     * 获取String参数
     */
    public static String getString(Context context, String _key, String _defValue) {
        selectCache(context, USER_DATA);
        String value = cache.getAsString(_key);
        // An empty string saved with putString reads back as _defValue, not as "", so empty and
        // absent values cannot be told apart.
        if (TextUtils.isEmpty(value)) {
            return _defValue;
        }
        return value;
    }

    /**
     * 将list转换为json数组然后转换为字符串进行保存
     */
    public static void putStringList(Context context, String key, List<String> list) {
        selectCache(context, USER_DATA);
        // A null list throws NullPointerException at size(); an empty list is stored as an empty
        // JSON array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        cache.put(key, NBSJSONArrayInstrumentation.toString(jsonArray));
    }

    /**
     * 获取保存的list
     */
    public static List<String> getStringList(Context context, String key) {
        List<String> result = new ArrayList<>();
        selectCache(context, USER_DATA);
        try {
            JSONArray jsonArray = null;
            String valueJson = cache.getAsString(key);
            // Nothing stored gives an empty list, never null.
            if (TextUtils.isEmpty(valueJson)) {
                return result;
            }
            jsonArray = NBSJSONArrayInstrumentation.init(valueJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that are not strings, such as numbers or nested arrays, are skipped, so
                // stored text like ["a",1] reads back as one element.
                if (jsonArray.get(i) instanceof String) {
                    result.add((String) jsonArray.get(i));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails at parsing, is logged, and leaves the list empty.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加一条数据到json数组，然后保存
     */
    public static void addToStringList(Context context, String key, String value) {
        // Reads, appends to and rewrites the whole stored list; a value already present is
        // appended again.
        List<String> list = getStringList(context, key);
        if (list != null) {
            list.add(value);
        }
        putStringList(context, key, list);
    }

    /**
     * 清空用户数据
     */
    public static void clearUserData(Context context) {
        selectCache(context, USER_DATA);
        // Removes every entry in the "userData" store, including lists and objects written by the
        // methods here.
        cache.clear();
    }

    public static void clearCache(Context context, String fileName) {
        // Clears any named store. Every later call reselects "userData", so pointing the shared
        // field at another file here does not carry over.
        selectCache(context, fileName);
        cache.clear();
    }

    /**
     * 保存object对象
     */
    public static void putSerializable(Context context, String key, Serializable obj) {
        selectCache(context, USER_DATA);
        // Objects go through ACache's object put, and getSerializable reads them back with
        // getAsObject.
        cache.put(key, obj);
    }

    /**
     * 获取object对象
     */
    public static Object getSerializable(Context context, String key, Serializable defValue) {
        selectCache(context, USER_DATA);
        // Returns Object, so callers must cast; a missing key returns defValue unchanged.
        Object value = cache.getAsObject(key);
        if (value == null) {
            return defValue;
        }
        return value;
    }
}
