package com.api.entity;

/**
 * 积分统计的返回
 */
public class CreditsStatisticsEntity extends BaseUserEntity {

}
