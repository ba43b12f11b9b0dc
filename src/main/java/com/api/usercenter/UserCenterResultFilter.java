/*
 * RxJava map step for user-centre replies. The relogin check runs before the success check, so a
 * reply that has isRelogin set and success false fails with code 8, not 9.
 */
package com.api.usercenter;

import com.api.entity.BaseUserEntity;
import com.api.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * 检查用户中心的返回：isRelogin 时以错误码 8（需要重新登录）失败，success 为 false 时以错误码 9
 * 和服务器的 message 失败，否则原样返回
 */
public class UserCenterResultFilter<T extends BaseUserEntity> implements Function<T, T> {

    @Override
    public T apply(T entity) throws Exception {
        if (entity.isIsRelogin()) {
            throw new ApiException(8, entity.getMessage());
        }
        if (!entity.getSuccess()) {
            throw new ApiException(9, entity.getMessage());
        }
        return entity;
    }
}
