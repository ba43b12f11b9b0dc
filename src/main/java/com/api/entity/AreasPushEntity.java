/*
 * A region that can receive pushes. It holds three name fields and a local flag.
 */
package com.api.entity;

/**
 * 可推送的地区：commitingTag 表示正在提交推送标签
 */
public class AreasPushEntity {

    /**
     * name, fname and cname are separate Strings. Nothing here links or checks them against each
     * other.
     */
    private String name;
    private String fname;
    private String cname;
    /**
     * Starts false. It changes only through setCommitingTag, so the code that starts and ends a
     * tag submission must set it and clear it.
     */
    private boolean commitingTag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public boolean isCommitingTag() {
        return commitingTag;
    }

    public void setCommitingTag(boolean commitingTag) {
        this.commitingTag = commitingTag;
    }
}
