package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Constants serve as SharedPreferences file names (USER_INFO, USER_TOKEN, USER_HEAD,
 * NICK_NAME_FILE, DETAIL_POSITION, IS_EXIT_APP) and as keys inside those files. A value is found
 * only under the same file and key pair it was written with.
 */
@NBSInstrumented
public class SharePreferences {
    public static final String IS_LOGIN = "isLogin";//是否是登录状态
    public static final String AD_URL = "adurl";//闪屏广告的url
    public static final String AD_CLASSIFY = "adclassify";//闪屏广告的类型
    public static final String AD_TITLE = "adtitle";//闪屏广告的标题
    public static final String AD_ZT_LINK = "ad_zt_link";//闪屏广告是专题数据源时的专题地址
    public static final String AD_PUB_DATE = "adPubDate";//闪屏广告的发布时间
    public static final String IS_FIRST_SET_CITY = "isFirstSetCity";
    public static final String DETAIL_POSITION = "detailPosition";//自定义详情页滚动到底的位置
    public static final String HISTORY_SEARCH = "history_search";//历史搜索缓存

    public static final String USER_TOKEN = "user_token";//用户的token
    public static final String USER_INFO = "user_info";//用户的一些基本信息
    public static final String USER_HEAD = "user_head";//用户的头像
    public static final String NICK_NAME_FILE = "nick_name";//用户的昵称
    public static final String USER_SOLE_CODE = "user_soleCode";//用户邀请码

    //----------------------Sp的key----------------------------
    public static final String HEAD_IMG = "headImg";//头像的key（camelCase规范）
    public static final String USER_ID = "userId";//用户ID的key（camelCase规范）
    public static final String TOKEN = "token";//token的key（camelCase规范）
    public static final String SOLE_CODE = "soleCode";//用户邀请码的key（camelCase规范）
    public static final String SEX = "sex";//性别的key（camelCase规范）
    public static final String BIRTHDAY = "birthday";//生日的key（camelCase规范）
    public static final String NICK_NAME = "nickName";//昵称的key（camelCase规范）

    //---------绑定账号--------------
    public static final String USER_PHONE = "user_phone";//用户手机号
    public static final String USER_BIND_PHONE = "user_bind_phone";//绑定手机的手机号
    //账号
    public static final String QQ_ACCOUNT = "qq_account";//绑定qq的账号
    public static final String WECHAT_ACCOUNT = "wechat_account";//绑定微信的账号
    public static final String SINA_ACCOUNT = "sina_account";//绑定新浪微博的账号
    //昵称
    public static final String QQ_NICKNAME = "qq_nickname";//绑定qq昵称
    public static final String WECHAT_NICKNAME = "wechat_nickname";//绑定微信昵称
    public static final String SINA_NICKNAME = "sina_nickname";//绑定新浪微博昵称

    //绑定标识
    public static final String IS_BIND_PHONE = "isBindPhone";//绑定手机标识
    public static final String IS_BIND_QQ = "isBindQQ";//绑定qq标识
    public static final String IS_BIND_WECHAT = "isBindWechat";//绑定微信标识
    public static final String IS_BIND_SINA = "isBindSina";//绑定新浪微博标识
    //-----------------------------------------------------------
    public static final String IS_EXIT_APP = "is_exit_app";//退出应用

    public static final String IS_THIRD_LOGIN = "isThirdLogin";//用户使用第三方登录的标识


    /**
     * 获取保存的Object对象
     *
     * @param context
     * @return
     */
    public static Object getPreference(Context context, String file, String key,
                                       Object def) {

        // def must not be null, because its runtime class picks the typed getter. Types other than
        // these five return def without reading. If the stored value has a different type than
        // def, SharedPreferences throws ClassCastException.
        String type = def.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                file, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) def);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) def);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) def);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) def);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) def);
        }

        return def;
    }

    /**
     * 保存Object对象，使用apply()写入
     *
     * @param context
     * @param key
     * @param object
     */
    public static void setPreference(Context context, String file, String key,
                                     Object object) {
        // A null value is ignored, so an existing entry cannot be cleared this way. For an
        // unsupported type nothing is put, and apply writes no change.
        if (object == null) return;
        String type = object.getClass().getSimpleName();
        // Writes go through the application context while reads use the caller's context. Both
        // open the same per-app private file.
        SharedPreferences sharedPreferences = AppApplication.getInstance()
                .getApplicationContext().getSharedPreferences(file,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 获取储存在SharePreferences的信息
     */
    public static Object getUserInfo(Context context, String key, Object def) {
        return getPreference(context, USER_INFO, key, def);
    }

    /**
     * 储存用户登录的信息
     */
    public static void setUserInfo(Context context, String key, Object obj) {
        setPreference(context, USER_INFO, key, obj);
    }


    /**
     * 存储用户登录后的token
     *
     * @param context 上下文
     */
    public static void saveToken(Context context, String token) {
        // The token is kept in a static field as well as on disk, so both copies change together
        // here.
        AppConstant.userToken = token;
        setPreference(context, USER_TOKEN, SharePreferences.TOKEN, token);
    }

    /**
     * 获取用户的token
     *
     * @param context 上下文
     * @param v       默认的token
     */
    public static String getToken(Context context, String v) {
        // v must not be null: getPreference calls getClass on it, and toString follows.
        return getPreference(context, USER_TOKEN, SharePreferences.TOKEN, v)
                .toString();
    }

    /**
     * 存储详情页滚动位置
     *
     * @param context
     * @param obj
     */
    public static void setDetailPosition(Context context, Object obj) {
        // DETAIL_POSITION is both the file name and the key.
        setPreference(context, DETAIL_POSITION, DETAIL_POSITION, obj);
    }

    /**
     * 获取存储详情页滚动位置
     *
     * @param context
     * @param def
     * @return
     */
    public static Object getDetailPosition(Context context, Object def) {
        return getPreference(context, DETAIL_POSITION, DETAIL_POSITION, def);
    }

    /**
     * 存取闪屏广告的url的值
     *
     * @param context
     * @param obj
     */
    public static void setAdUrl(Context context, Object obj) {
        setPreference(context, USER_INFO, AD_URL, obj);
    }

    public static Object getAdUrl(Context context, Object def) {
        return getPreference(context, USER_INFO, AD_URL, def);
    }

    /**
     * 存取闪屏广告的分类的值
     *
     * @param context
     * @param obj
     */
    public static void setAdClassify(Context context, Object obj) {
        setPreference(context, USER_INFO, AD_CLASSIFY, obj);
    }

    public static Object getAdClassify(Context context, Object def) {
        return getPreference(context, USER_INFO, AD_CLASSIFY, def);
    }

    /**
     * 存取闪屏广告的标题的值
     *
     * @param context
     * @param obj
     */
    public static void setAdTitle(Context context, Object obj) {
        setPreference(context, USER_INFO, AD_TITLE, obj);
    }

    public static Object getAdTitle(Context context, Object def) {
        return getPreference(context, USER_INFO, AD_TITLE, def);
    }

    /**
     * 存取闪屏广告的专题数据源时的专题地址的值
     *
     * @param context
     * @param obj
     */
    public static void setAdZtLink(Context context, Object obj) {
        setPreference(context, USER_INFO, AD_ZT_LINK, obj);
    }

    public static Object getAdZtLink(Context context, Object def) {
        return getPreference(context, USER_INFO, AD_ZT_LINK, def);
    }

    /**
     * 存取是否第一次设置城市
     *
     * @param context
     * @param obj
     */
    public static void setFirstSetCity(Context context, Object obj) {
        setPreference(context, USER_INFO, IS_FIRST_SET_CITY, obj);
    }

    public static Object getFirstSetCity(Context context, Object def) {
        return getPreference(context, USER_INFO, IS_FIRST_SET_CITY, def);
    }

    /**
     * 存取闪屏广告的发布时间
     *
     * @param context
     * @param obj
     */
    public static void setAdPubDate(Context context, Object obj) {
        setPreference(context, USER_INFO, AD_PUB_DATE, obj);
    }

    public static Object getAdPubDate(Context context, Object def) {
        return getPreference(context, USER_INFO, AD_PUB_DATE, def);
    }

    /**
     * 存取是否绑定了手机
     *
     * @param context
     * @param obj
     */
    public static void setBindPhone(Context context, Object obj) {
        setPreference(context, USER_INFO, IS_BIND_PHONE, obj);
    }

    public static Object getBindPhone(Context context, Object def) {
        return getPreference(context, USER_INFO, IS_BIND_PHONE, def);
    }

    /**
     * 存取是否绑定了qq
     *
     * @param context
     * @param obj
     */
    public static void setBindQq(Context context, Object obj) {
        setPreference(context, USER_INFO, IS_BIND_QQ, obj);
    }

    public static Object getBindQq(Context context, Object def) {
        return getPreference(context, USER_INFO, IS_BIND_QQ, def);
    }

    /**
     * 存取是否绑定了微信
     *
     * @param context
     * @param obj
     */
    public static void setBindWechat(Context context, Object obj) {
        setPreference(context, USER_INFO, IS_BIND_WECHAT, obj);
    }

    public static Object getBindWechat(Context context, Object def) {
        return getPreference(context, USER_INFO, IS_BIND_WECHAT, def);
    }

    /**
     * 存取是否绑定了新浪微博
     *
     * @param context
     * @param obj
     */
    public static void setBindSina(Context context, Object obj) {
        setPreference(context, USER_INFO, IS_BIND_SINA, obj);
    }

    public static Object getBindSina(Context context, Object def) {
        return getPreference(context, USER_INFO, IS_BIND_SINA, def);
    }

    /**
     * 获取登录成功后的userId
     *
     * @param context 上下文
     * @param v       默认值
     */
    public static String getUserId(Context context, String v) {
        // v must not be null, for the same reason as in getToken.
        return getPreference(context, USER_INFO, USER_ID, v).toString();
    }

    /**
     * 保存用户Id到本地
     *
     * @param context 上下文
     * @param userId  userId
     */
    public static void setUserId(Context context, String userId) {
        // The user id is kept in a static field as well as on disk.
        AppConstant.userId = userId;
        setPreference(context, USER_INFO, USER_ID, userId);
    }

    /**
     * 存用户头像
     *
     * @param context 上下文
     * @param obj     entity obj
     */
    public static void setHeadImg(Context context, Object obj) {
        // The head image lives in its own file, not in USER_INFO.
        setPreference(context, USER_HEAD, HEAD_IMG, obj);
    }

    /**
     * 获取用户头像
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getHeadImg(Context context, Object def) {
        return getPreference(context, USER_HEAD, HEAD_IMG, def);
    }

    /**
     * 储存昵称
     *
     * @param context 上下文
     * @param obj     entity obj
     */
    public static void setNickName(Context context, Object obj) {
        // The nickname lives in the NICK_NAME_FILE file under the NICK_NAME key.
        setPreference(context, NICK_NAME_FILE, NICK_NAME, obj);
    }

    /**
     * 获取昵称
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getNickName(Context context, Object def) {
        return getPreference(context, NICK_NAME_FILE, NICK_NAME, def);
    }

    /**
     * 设置用户性别
     *
     * @param context 上下文
     * @param obj     entity obj
     */
    public static void setSex(Context context, Object obj) {
        setPreference(context, USER_INFO, SEX, obj);
    }

    /**
     * 获取用户性别
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getSex(Context context, Object def) {
        return getPreference(context, USER_INFO, SEX, def);
    }

    /**
     * 设置用户生日
     *
     * @param context 上下文
     * @param obj     entity obj
     */
    public static void setBirthday(Context context, Object obj) {
        setPreference(context, USER_INFO, BIRTHDAY, obj);
    }

    /**
     * 获取用户生日
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getBirthday(Context context, Object def) {
        return getPreference(context, USER_INFO, BIRTHDAY, def);
    }


    /**
     * 保存用户手机号
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setUserPhone(Context context, Object obj) {
        setPreference(context, USER_INFO, USER_PHONE, obj);
    }

    /**
     * 获取用户手机号
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static String getUserPhone(Context context, Object def) {
        // The cast succeeds only if def is a String or null-free String data was stored; any other
        // def type is returned as is and fails the cast.
        return (String) getPreference(context, USER_INFO, USER_PHONE, def);
    }

    /**
     * 绑定手机的手机号
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setUserBindPhone(Context context, Object obj) {
        setPreference(context, USER_INFO, USER_BIND_PHONE, obj);
    }

    /**
     * 获取绑定手机的手机号
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getUserBindPhone(Context context, Object def) {
        return getPreference(context, USER_INFO, USER_BIND_PHONE, def);
    }

    /**
     * 绑定qq账号
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setQqAccount(Context context, Object obj) {
        setPreference(context, USER_INFO, QQ_ACCOUNT, obj);
    }

    /**
     * 获取qq的账号
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getQqAccount(Context context, Object def) {
        return getPreference(context, USER_INFO, QQ_ACCOUNT, def);
    }

    /**
     * 绑定微信账号
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setWechatAccount(Context context, Object obj) {
        setPreference(context, USER_INFO, WECHAT_ACCOUNT, obj);
    }

    /**
     * 获取微信账号
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getWechatAccount(Context context, Object def) {
        return getPreference(context, USER_INFO, WECHAT_ACCOUNT, def);
    }

    /**
     * 绑定新浪微博账号
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setSinaAccount(Context context, Object obj) {
        setPreference(context, USER_INFO, SINA_ACCOUNT, obj);
    }

    /**
     * 获取新浪微博账号
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getSinaAccount(Context context, Object def) {
        return getPreference(context, USER_INFO, SINA_ACCOUNT, def);
    }

    /**
     * 绑定qq昵称
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setQqNickname(Context context, Object obj) {
        setPreference(context, USER_INFO, QQ_NICKNAME, obj);
    }

    /**
     * 获取qq昵称
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getQqNickname(Context context, Object def) {
        return getPreference(context, USER_INFO, QQ_NICKNAME, def);
    }

    /**
     * 绑定微信昵称
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setWechatNickname(Context context, Object obj) {
        setPreference(context, USER_INFO, WECHAT_NICKNAME, obj);
    }

    /**
     * 获取微信昵称
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getWechatNickname(Context context, Object def) {
        return getPreference(context, USER_INFO, WECHAT_NICKNAME, def);
    }

    /**
     * 绑定新浪微博昵称
     *
     * @param context 上下文
     * @param obj     obj
     */
    public static void setSinaNickname(Context context, Object obj) {
        setPreference(context, USER_INFO, SINA_NICKNAME, obj);
    }

    /**
     * 获取新浪微博昵称
     *
     * @param context 上下文
     * @param def     默认值
     */
    public static Object getSinaNickname(Context context, Object def) {
        return getPreference(context, USER_INFO, SINA_NICKNAME, def);
    }

    /**
     * 判断应用程序是否退出
     *
     * @param mContex Context
     * @param key     key
     * @return Boolean
     */
    public static Object getExitAppFlag(Context mContex, String key,
                                        boolean defaultObject) {
        // Uses a separate file named by IS_EXIT_APP, and the caller supplies the key.
        SharedPreferences sp = mContex.getSharedPreferences(IS_EXIT_APP,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultObject);
    }

    /**
     * 保存应用程序退出标记
     *
     * @param mContex     Context
     * @param key         key
     * @param exitFlagObj 应用程序退出标记
     */
    public static void setExitAppFlag(Context mContex, String key,
                                      boolean exitFlagObj) {
        SharedPreferences sp = mContex.getApplicationContext()
                .getSharedPreferences(IS_EXIT_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, exitFlagObj);
        // commit writes synchronously, unlike setPreference's apply, so the flag is on disk when
        // this returns.
        editor.commit();
    }


    /**
     * 将列表以JSON数组字符串保存，列表为空时保存空字符串
     *
     * @param list
     * @param type 保存使用的key
     */
    public static void saveStringList(Context context, String type, List list) {
        JSONArray array = new JSONArray();
        String json = "";
        // A null or empty list is stored as an empty string rather than "[]".
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i));
            }
            // array is always a JSONArray, so serialization always goes through the
            // instrumentation wrapper.
            if (array instanceof JSONArray) {
                json = NBSJSONArrayInstrumentation.toString(array);
            } else {
                json = array.toString();
            }
        }

        // Stored in the USER_INFO file under the caller's key, so that key must not clash with
        // other USER_INFO keys.
        setPreference(context, USER_INFO, type, json);
    }

    public static List<String> getStringList(Context context, String key) {
        // If a non-String was stored under key, SharedPreferences throws ClassCastException here.
        String json = (String) getUserInfo(context, key, "");
        List<String> list = new ArrayList<>();
        try {
            // Text that does not parse as a JSON array ends in the caught JSONException. The
            // entries read before the failure are still returned.
            JSONArray array = NBSJSONArrayInstrumentation.init(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
