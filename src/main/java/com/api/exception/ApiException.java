package com.api.exception;

/**
 * 回调给界面的错误：code 为错误码（6 没有数据，4 数据错误，8 需要重新登录，9 用户中心拒绝），message 为提示
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * NO_DATA 对应错误码 6，DATA_ERROR 对应 4，其余沿用 HttpTimeException 的错误码。
     */
    public ApiException(HttpTimeException e) {
        this(e, e.getCode() == HttpTimeException.NO_DATA ? 6 : e.getCode() == HttpTimeException.DATA_ERROR ? 4 : e.getCode(), e.getMessage());
    }

    public int getCode() {
        return code;
    }
}
