package com.api.interceptor.utils;

/**
 * 日志的详细程度：NONE 不记录，BASIC 记录请求方法、地址和返回状态
 */
public enum Level {
    NONE,
    BASIC
}
