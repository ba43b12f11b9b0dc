/*
 * Holder for region entries offered in two shapes: a flat common list, and an all list grouped
 * under initials. Both lists hold the same nested CountriesEntity type, so one row renderer can
 * handle entries from either. Nothing here sorts, deduplicates or cross-checks the two lists; they
 * are stored exactly as set, and an unset list reads as null.
 */
package com.api.entity;

import java.util.List;

/**
 * 手机号码归属地：常用列表与按字母分组的全部列表
 */
public class PhoneAttrEntity {

    private String title;
    private List<AllEntity.CountriesEntity> common;
    private List<AllEntity> all;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AllEntity.CountriesEntity> getCommon() {
        return common;
    }

    public void setCommon(List<AllEntity.CountriesEntity> common) {
        this.common = common;
    }

    public List<AllEntity> getAll() {
        return all;
    }

    public void setAll(List<AllEntity> all) {
        this.all = all;
    }

    /**
     * 一个字母分组
     */
    public static class AllEntity {

        /**
         * initials is a plain String; nothing checks that it is a single letter or that the
         * countries under it start with it.
         */
        private String initials;
        private List<CountriesEntity> countries;

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public List<CountriesEntity> getCountries() {
            return countries;
        }

        public void setCountries(List<CountriesEntity> countries) {
            this.countries = countries;
        }

        /**
         * 一个国家或地区
         */
        public static class CountriesEntity {

            /**
             * code is kept as text, so any leading plus sign or zeros stay as given.
             */
            private String code;
            private String country;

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
        }
    }
}
