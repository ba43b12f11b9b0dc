/*
 * Callback with four share stages, each called with the platform's name.
 */
package com.calbedor.bj.zxs.listener;

/**
 * 分享结果回调，参数为平台名
 */
public interface ShareCallback {

    void onShareStart(String platform);

    void onShareSuccess(String platform);

    void onShareError(String platform);

    void onShareCancel(String platform);
}
