/*
 * Event that MyDownloadService posts when a download task ends. It pairs the task URL, as taskKey,
 * with the EndCause; note that the constructor takes taskKey first.
 */
package com.calbedor.bj.zxs.event;

import com.liulishuo.okdownload.core.cause.EndCause;

public class UpdataDownloadStatus{

    private EndCause endCause;
    private String taskKey;

    public UpdataDownloadStatus(String taskKey, EndCause endCause) {
        this.endCause = endCause;
        this.taskKey = taskKey;
    }

    public EndCause getEndCause() {
        return endCause;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
