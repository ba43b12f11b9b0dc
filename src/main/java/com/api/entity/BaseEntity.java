/*
 * Generic envelope for replies. ResultFilter reads the public fields directly, while the getters
 * and setters give access to the same values.
 */
package com.api.entity;

/**
 * 接口返回的统一外层：msgcode 为 0 表示成功，1 表示没有数据，message 为说明，data 为内容
 */
public class BaseEntity<T> {

    /**
     * Any value other than 0 or 1 is taken as an error code and passed to ApiException by
     * ResultFilter.
     */
    public int msgcode;
    public String message;
    /**
     * A null value with msgcode 0 is treated as no data by ResultFilter.
     */
    public T data;

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
