/*
 * Plain record for one points task; every count and flag is kept as text, so any arithmetic or
 * comparison is left to the caller.
 */
package com.api.entity;

/**
 * 积分任务
 */
public class IntegralCenterItemEntity {

    private String taskCode;
    private String taskName;
    private String credits;
    /**
     * completed is text, not boolean, and nothing here ties it to completedNum and totalNum.
     */
    private String completed;
    /**
     * Both counts are strings, so a caller deriving progress must parse them: for example,
     * completedNum "2" and totalNum "5" give 2 of 5. An unset count is null.
     */
    private String completedNum;
    private String totalNum;
    private String condition;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
