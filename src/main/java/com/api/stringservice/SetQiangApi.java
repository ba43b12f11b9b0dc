/*
 * Calls the setQiang endpoint in two forms: one carries a Y/N flag, the other an integer discount.
 * Both read the reply the same way: msgcode 0 calls onSuccess, while any other code, a missing
 * msgcode or message field, malformed JSON or a network error calls onFailure. callback may be
 * null, and every call to it is guarded.
 */
package com.api.stringservice;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetQiangApi extends BaseStringApi {
    public SetQiangApi(Context context) {
        super(context);
    }

    public void setQiang(String user,
                         String cname,
                         int dtp,
                         boolean isSubtractFromCurrency,
                         String classify,
                         final setQiangCallback callback) {
        // Arguments map in order onto user, id, count, setQiang and classify;
        // isSubtractFromCurrency is sent as "Y" or "N".
        subscribe(service.setQiangWithFlag(user, cname, dtp, isSubtractFromCurrency ? "Y" : "N", classify), new Observer() {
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
                    // The value is unused, but a missing "message" throws JSONException and so
                    // turns the reply into a failure.
                    jsonObject.getString("message");

                    // Only msgcode 0 counts as success; 1 and every other code both end in
                    // onFailure.
                    if (msgCode == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (msgCode == 1) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch (JSONException e) {
                    // The local copy refers to the same callback, so this behaves like the direct
                    // null checks above.
                    setQiangCallback thisCallback = callback;
                    e.printStackTrace();
                    if (thisCallback != null) {
                        thisCallback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is dropped; the caller only sees onFailure.
                setQiangCallback thisCallback = callback;
                if (thisCallback != null) {
                    thisCallback.onFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void setQiangWithDiscount(String user,
                                     String cname,
                                     int dtp,
                                     int discount,
                                     String classify,
                                     final setQiangCallback callback) {
        // discount is sent unchanged as the discount query parameter, in place of the Y/N flag.
        subscribe(service.setQiangWithDiscount(user, cname, dtp, discount, classify), new Observer() {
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
                    // The same rule applies: a reply without "message" is treated as a failure.
                    jsonObject.getString("message");

                    if (msgCode == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (msgCode == 1) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared by both request forms; neither form passes error details to it.
     */
    public interface setQiangCallback {
        void onSuccess();

        void onFailure();
    }
}
