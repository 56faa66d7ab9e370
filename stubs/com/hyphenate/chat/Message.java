// Stand-in for the Easemob helpdesk SDK's Message.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.ToCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message kept in memory with its body, attributes and helpdesk contents (agent, visitor, menu choice,
 * evaluation...).
 */
public class Message extends EMMessage {

    private final List<Object> contents = new ArrayList<Object>();
    private Callback statusCallback;

    protected Message(Type type, Direct direct) {
        super(type, direct);
    }

    public static Message createTxtSendMessage(String content, String toChatUsername) {
        Message message = new Message(Type.TXT, Direct.SEND);
        message.setTo(toChatUsername);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    public static Message createSendMessage(Type type) {
        return new Message(type, Direct.SEND);
    }

    /** A text message to the agent asking to be handed to a person, carrying the robot's transfer offer. */
    public static Message createTranferToKefuMessage(String toChatUsername, ToCustomServiceInfo info) {
        Message message = createTxtSendMessage(info.getLable(), toChatUsername);
        message.addContent(info);
        return message;
    }

    public EMMessageBody body() {
        return getBody();
    }

    public String from() {
        return getFrom();
    }

    public String to() {
        return getTo();
    }

    public String messageId() {
        return getMsgId();
    }

    public long messageTime() {
        return getMsgTime();
    }

    public Status status() {
        return status;
    }

    public synchronized void addContent(Object content) {
        contents.add(content);
    }

    /** The first content of the given kind that was added, or null. */
    public synchronized <T> T getContent(Class<T> kind) {
        for (Object content : contents) {
            if (kind.isInstance(content)) {
                return kind.cast(content);
            }
        }
        return null;
    }

    public void setMessageStatusCallback(Callback callback) {
        this.statusCallback = callback;
    }

    void setStatus(Status status) {
        this.status = status;
        Callback callback = statusCallback;
        if (callback != null) {
            if (status == Status.SUCCESS) {
                callback.onSuccess();
            } else if (status == Status.FAIL) {
                callback.onError(-1, "send failed");
            }
        }
    }
}
