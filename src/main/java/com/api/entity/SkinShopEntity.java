/*
 * Plain holder for one group of skins: a title, an int type and the skin list, stored as given.
 */
package com.api.entity;

import java.util.List;

/**
 * 皮肤商店的一组：标题、类型（1 默认皮肤，2 商店皮肤）和皮肤列表
 */
public class SkinShopEntity {

    private String title;
    /**
     * type is a primitive int, so an unset value reads as 0, which matches neither of the
     * documented values 1 and 2.
     */
    private int type;
    private List<SkinInfoEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SkinInfoEntity> getList() {
        return list;
    }

    public void setList(List<SkinInfoEntity> list) {
        this.list = list;
    }
}
