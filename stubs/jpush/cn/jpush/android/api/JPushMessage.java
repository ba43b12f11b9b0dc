package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK's JPushMessage: the answer to one tag request, told apart by
 * the sequence number the request was made with. An error code of 0 means success.
 */
public class JPushMessage implements Serializable {

    private final int sequence;
    private final int errorCode;
    private final Set<String> tags;

    JPushMessage(int sequence, int errorCode, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }
}
