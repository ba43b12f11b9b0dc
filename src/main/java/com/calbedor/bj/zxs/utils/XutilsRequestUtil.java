/*
 * Sends a POST with the HttpUtils from ImageDownloadUtils.createHttpUtils. It adapts xUtils'
 * callback to ResponseContentCallBack: the response body string on success, a message on failure.
 * Any exception thrown by the caller's onSuccess is turned into an onFailure call.
 */
package com.calbedor.bj.zxs.utils;

import com.calbedor.bj.zxs.listener.ResponseContentCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 用 xUtils 发 POST 请求，把返回的文本交给回调
 */
public class XutilsRequestUtil {

    /**
     * 回调 onSuccess 抛出的异常（如 JSON 解析失败）按失败处理，交给 onFailure
     */
    public static void request(RequestParams params, String url, final ResponseContentCallBack callBack) {
        ImageDownloadUtils.createHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // If onSuccess throws partway through, onFailure also runs. A callback
                            // may then see both calls for one request.
                            callBack.onSuccess(responseInfo.result);
                        } catch (Exception e) {
                            // getMessage can be null, so onFailure may receive null here.
                            callBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only the message is forwarded; the HttpException itself, with its
                        // details, is dropped.
                        callBack.onFailure(msg);
                    }
                });
    }
}
