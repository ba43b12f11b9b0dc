package com.api.entity;

/**
 * 更换绑定前检查的返回，code 为 1、0 允许，-1、2 不允许
 */
public class CheckBeforeBindEntity extends BaseUserEntity {

}
