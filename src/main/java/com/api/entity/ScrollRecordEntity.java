/*
 * Plain record with accessors and no logic; saving and restoring the position is left entirely to
 * callers.
 */
package com.api.entity;

/**
 * 列表的滚动位置（本地表）：key 为列表，position 与 offset 为位置
 */
public class ScrollRecordEntity {

    /**
     * Boxed Long so the id can be null, while position and offset are ints that default to 0 when
     * unset.
     */
    private Long id;
    private String key;
    private int position;
    private int offset;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
