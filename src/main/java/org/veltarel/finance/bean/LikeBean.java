/*
 * Serializable holder for one like: the liker's and message owner's ids, nicknames, faces,
 * timestamps, message id, content and images. The fields are declared after the accessors, which
 * Java allows; their initializers still run at construction and give every field except avatar an
 * empty-string or empty-list default.
 */
package org.veltarel.finance.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeBean implements Serializable{
    /**
     * avatar has no initializer, so getAvatar returns null until setAvatar is called, unlike the
     * other string fields.
     */
    private String avatar;//	头像地址	String
    private String uid = "";//	用户唯一标识	String

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLike_timestamp() {
        return like_timestamp;
    }

    public void setLike_timestamp(String like_timestamp) {
        this.like_timestamp = like_timestamp;
    }

    public ArrayList<MessageImagesBean> getMessage_images() {
        return message_images;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show through
     * getMessage_images.
     */
    public void setMessage_images(ArrayList<MessageImagesBean> message_images) {
        this.message_images = message_images;
    }

    public String getLike_uid() {
        return like_uid;
    }

    public void setLike_uid(String like_uid) {
        this.like_uid = like_uid;
    }

    public String getMessage_uid() {
        return message_uid;
    }

    public void setMessage_uid(String message_uid) {
        this.message_uid = message_uid;
    }

    public String getLike_nick() {
        return like_nick;
    }

    public void setLike_nick(String like_nick) {
        this.like_nick = like_nick;
    }

    public String getLike_face() {
        return like_face;
    }

    public void setLike_face(String like_face) {
        this.like_face = like_face;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    private String nick = "";//	用户昵称	String
    private String lid = "";
    /**
     * timestamp and like_timestamp are separate fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private String timestamp = "";
    private String like_timestamp = "";
    private ArrayList<MessageImagesBean> message_images = new ArrayList<>();
    private String like_uid = "";
    private String message_uid = "";
    private String like_nick = "";
    private String like_face = "";

    private String messageId = "";
    private String message_content = "";
}
