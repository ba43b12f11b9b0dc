/*
 * RxJava mapping step that unwraps a BaseEntity reply. It returns data when the reply succeeded
 * and otherwise throws, so the stream ends in an error carrying either the no-data code or the
 * server's msgcode.
 */
package com.api;

import com.api.entity.BaseEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;

import io.reactivex.functions.Function;

/**
 * 取出 BaseEntity 中的数据：msgcode 为 0 时返回 data，为 1 或 data 为空时按“没有数据”失败（带服务器的
 * message，如“内容不存在”，没有时为“没有更多数据”），其余按服务器返回的 msgcode 与 message 失败
 */
public class ResultFilter<T> implements Function<BaseEntity<T>, T> {

    @Override
    public T apply(BaseEntity<T> entity) throws Exception {
        // Only msgcode 0 with non-null data passes. msgcode 0 with null data falls through to the
        // no-data cases below.
        if (entity.msgcode == 0 && entity.data != null) {
            return entity.data;
        }
        // A non-empty server message is kept; for example, msgcode 1 with message "x" throws
        // NO_DATA with "x". A null or "" message goes on to the next branch.
        if ((entity.msgcode == 0 || entity.msgcode == 1) && entity.message != null && !entity.message.isEmpty()) {
            throw new HttpTimeException(HttpTimeException.NO_DATA, entity.message);
        }
        if (entity.msgcode == 0 || entity.msgcode == 1) {
            throw new HttpTimeException(HttpTimeException.NO_DATA);
        }
        // Any msgcode other than 0 or 1 reaches here, for example -2, and ApiException gets that
        // code and the message, which may be null.
        throw new ApiException(entity.msgcode, entity.message);
    }
}
