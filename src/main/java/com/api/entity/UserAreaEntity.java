/*
 * Titled list holder that can only be constructed with both values supplied.
 */
package com.api.entity;

import java.util.List;

/**
 * 国家或地区列表
 */
public class UserAreaEntity {

    private String title;
    private List<CityEntity> list;

    /**
     * Stores the given list reference, not a copy, so later changes to that list are visible
     * through getList.
     */
    public UserAreaEntity(String title, List<CityEntity> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityEntity> getList() {
        return list;
    }

    public void setList(List<CityEntity> list) {
        this.list = list;
    }
}
