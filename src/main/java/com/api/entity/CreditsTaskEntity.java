package com.api.entity;

/**
 * 提交积分任务、发送验证码的返回，code 为业务码
 */
public class CreditsTaskEntity extends BaseUserEntity {

}
