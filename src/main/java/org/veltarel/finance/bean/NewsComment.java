package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A comment on a news item: who wrote it, the text, its id and time (ms).
 */
public class NewsComment extends BaseModel {
    private String commentId = "";
    private String comment = "";
    private String sendUid = "";
    private String sendName = "";
    private String sendImagePath = "";
    private long timestamp;

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getSendUid() {
        return sendUid;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSendImagePath() {
        return sendImagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
