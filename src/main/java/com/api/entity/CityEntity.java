/*
 * A phone region entry for the picker. All four values are Strings and stay null until set.
 */
package com.api.entity;

/**
 * 手机号码的国家或地区：区号、名称、索引字母和分组标题
 */
public class CityEntity {

    /**
     * The dialing code is kept as a String, so any leading sign or zeros are kept as given.
     */
    private String code;
    private String country;
    private String baseIndexTag;
    /**
     * Group heading. Nothing here derives it from baseIndexTag; it is set separately.
     */
    private String suspensionTag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getSuspensionTag() {
        return suspensionTag;
    }

    public void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }
}
