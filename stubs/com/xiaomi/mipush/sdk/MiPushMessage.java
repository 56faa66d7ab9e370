// Stand-in for the Xiaomi push SDK's MiPushMessage: one pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage implements java.io.Serializable {

    private final String content;
    private final String title;
    private final String description;
    private final String topic;
    private final String alias;
    private final int notifyId;

    public MiPushMessage(String content, String title, String description, String topic, String alias, int notifyId) {
        this.content = content;
        this.title = title;
        this.description = description;
        this.topic = topic;
        this.alias = alias;
        this.notifyId = notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
