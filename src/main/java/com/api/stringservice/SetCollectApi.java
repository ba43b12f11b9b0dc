/*
 * Sends a collect toggle for an item and queries whether an item is collected, both through the
 * string service. setCollect reduces every outcome to onSuccess or onFailure with no error
 * details. queryCollectStatus reports a boolean through CallBack, or an ApiException on failure,
 * and tolerates a null callback. The language code sent with a toggle comes from the app-wide text
 * font setting.
 */
package com.api.stringservice;

import android.content.Context;

import com.api.CallBack;
import com.api.exception.HttpTimeException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 */
public class SetCollectApi extends BaseStringApi {

    public SetCollectApi(Context context) {
        super(context);
    }

    public void setCollect(String dtp,
                           String id,
                           boolean isCollect,
                           String classify,
                           final SetCollectCallback callback) {
        subscribe(service.setCollect(dtp,
                id,
                AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht",
                isCollect ? "Y" : "N",
                classify), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    int msgCode = jsonObject.getInt("msgcode");
                    // The value is discarded, but getString throws JSONException when "message" is
                    // missing, so such a reply goes to onFailure even when msgcode is 0.
                    jsonObject.getString("message");

                    // msgcode 1 and every other non-zero code both end in onFailure, so the caller
                    // cannot tell them apart.
                    if (msgCode == 0) {
                        callback.onSuccess();
                    } else if (msgCode == 1) {

                        callback.onFailure();
                    } else {
                        callback.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is dropped; only the failure signal reaches the caller.
                callback.onFailure();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * callback may be null, and every call to it is guarded.
     */
    public void queryCollectStatus(String user, String id, String classify, CallBack callback) {
        subscribe(service.getCollect(user, id, classify), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    int msgCode = jsonObject.getInt("msgcode");
                    if (msgCode == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (callback != null) {
                            // Only "Y", compared without regard to case, yields true; any other
                            // value yields false, while a missing data or isCollect field throws
                            // and is reported through onError.
                            callback.onSuccess("Y".equalsIgnoreCase(jsonData.getString("isCollect")));
                        }
                    } else {
                        if (callback != null) {
                            // Every non-zero msgcode is reported as DATA_ERROR.
                            callback.onError(toApiException(new HttpTimeException(HttpTimeException.DATA_ERROR)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(toApiException(e));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(toApiException(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Carries no data; the caller learns only whether the call succeeded.
     */
    public interface SetCollectCallback {
        void onSuccess();

        void onFailure();
    }
}
