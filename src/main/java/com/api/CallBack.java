/*
 * Callback for an API call. onSuccess gets the parsed data, and onError gets an ApiException with
 * the error code.
 */
package com.api;

import com.api.exception.ApiException;

/**
 * 接口结果回调：成功时收到解析后的数据，失败时收到带错误码的 ApiException
 */
public interface CallBack<T> {

    void onSuccess(T t);

    void onError(ApiException e);
}
