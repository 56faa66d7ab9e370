package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

/**
 * One post in the user's collection. id is the collect record (the cursor for the next page and
 * the id given when the collect is deleted); messageId is the post. messageType 1 post, 7 reward,
 * 8 article, 11 status. createTime is in milliseconds.
 */
public class CollectedCircleModel extends BaseModel {
    private String id = "";
    private String messageId = "";
    private int messageType;
    private String nick = "";
    private String face = "";
    private String content = "";
    private String createTime = "";

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getNick() {
        return nick;
    }

    public String getFace() {
        return face;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
