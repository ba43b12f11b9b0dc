/*
 * Row wrapper for a sectioned multi-type list: the two-argument header constructor makes a title
 * row, and the other wraps one SkinInfoEntity with a caller-chosen type.
 */
package com.api.entity;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * 皮肤商店列表的一行：组标题，或类型为 1（默认皮肤）、2（商店皮肤）的皮肤
 */
public class SkinShopSectionEntity extends SectionMultiEntity<SkinInfoEntity> {

    private int itemType;

    /**
     * itemType is never assigned on this path, so header rows report type 0 from getItemType.
     */
    public SkinShopSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SkinShopSectionEntity(SkinInfoEntity skin, int itemType) {
        super(skin);
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
