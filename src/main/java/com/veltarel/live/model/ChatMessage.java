/*
 * Carries one chat line with the sender's uid, name and avatar, the content and the time, all set
 * at construction.
 */
package com.veltarel.live.model;

public class ChatMessage {

    public String uid;
    public String name;
    public String avatar;
    public String content;
    public long   timestamp;

    public ChatMessage(long timestamp, String uid, String name, String avatar, String content) {
        // The empty strings are replaced at once by the arguments below, so a null argument still
        // leaves its field null.
        this.uid = "";
        this.name = "";
        this.avatar = "";
        this.content = "";

        this.timestamp = timestamp;
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.content = content;
    }
}
