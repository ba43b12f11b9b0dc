/*
 * Callback for a request's raw text response. onSuccess receives the body, and onFailure receives
 * an error message.
 */
package com.calbedor.bj.zxs.listener;

/**
 * 网络请求的文本结果回调
 */
public interface ResponseContentCallBack {

    /**
     * @param json 服务器返回的文本；解析出错时抛出，按失败处理
     */
    void onSuccess(String json) throws Exception;

    void onFailure(String errmsg);
}
