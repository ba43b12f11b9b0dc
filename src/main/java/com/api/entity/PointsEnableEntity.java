/*
 * Plain record with getters and setters only; no method here compares time against a clock or
 * resets enable.
 */
package com.api.entity;

/**
 * 积分任务是否还能得分（本地表）：type 为任务，time 为记录时间
 */
public class PointsEnableEntity {

    /**
     * Boxed Long so the id can be null, while time and enable are primitives that default to 0 and
     * false when unset.
     */
    private Long id;
    private String type;
    private long time;
    private boolean enable;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
