/*
 * Unchecked request error that carries an int code. The one-argument constructor picks a default
 * message from the code: 4099 gives 没有更多数据, and any unlisted code gives 请求失败.
 */
package com.api.exception;

/**
 * 请求过程中的错误码：NO_DATA（4099）表示没有数据或没有缓存，DATA_ERROR（4098）表示返回的数据有误
 */
public class HttpTimeException extends RuntimeException {

    public static final int NO_DATA = 4099;
    public static final int DATA_ERROR = 4098;

    private final int code;

    public HttpTimeException(int code) {
        super(code == NO_DATA ? "没有更多数据" : code == DATA_ERROR ? "数据错误" : "请求失败");
        this.code = code;
    }

    public HttpTimeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
