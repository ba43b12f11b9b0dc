/*
 * Sends a setReadCount request and ignores the reply and any error, so the caller gets no signal
 * of success or failure.
 */
package com.api.stringservice;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SetReadtApi extends BaseStringApi {

    public SetReadtApi(Context context) {
        super(context);
    }

    public void markRead(String user, String cname) {
        // user and cname fill the id and classify query parameters in order; the base subscribe
        // still applies the lifecycle binding and the threading.
        subscribe(service.setReadCount(user, cname), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
