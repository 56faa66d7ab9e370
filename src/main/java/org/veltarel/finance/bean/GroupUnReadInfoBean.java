/*
 * Holds one unread group item: comment timestamp, nickname and face, message id, owner uid and
 * content, plus lists of images, likes and comments. Every field starts as an empty string or an
 * empty ArrayList, so the getters return non-null values unless a setter has been given null.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

public class GroupUnReadInfoBean {

    private String comment_timestamp = "";
    /**
     * The list setters store the caller's list itself, so later changes the caller makes to that
     * list show through the matching getter.
     */
    private ArrayList<MessageImagesBean> message_images = new ArrayList<>();
    private String message_uid = "";
    private String messageId = "";
    private String comment_nick = "";
    private String comment_face = "";
    private String message_content = "";
    private ArrayList<LikeBean> like = new ArrayList<>();
    private ArrayList<CommentBean> comment = new ArrayList<>();

    public String getComment_timestamp() {
        return comment_timestamp;
    }

    public void setComment_timestamp(String comment_timestamp) {
        this.comment_timestamp = comment_timestamp;
    }

    public ArrayList<MessageImagesBean> getMessage_images() {
        return message_images;
    }

    public void setMessage_images(ArrayList<MessageImagesBean> message_images) {
        this.message_images = message_images;
    }

    public String getMessage_uid() {
        return message_uid;
    }

    public void setMessage_uid(String message_uid) {
        this.message_uid = message_uid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getComment_nick() {
        return comment_nick;
    }

    public void setComment_nick(String comment_nick) {
        this.comment_nick = comment_nick;
    }

    public String getComment_face() {
        return comment_face;
    }

    public void setComment_face(String comment_face) {
        this.comment_face = comment_face;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public ArrayList<LikeBean> getLike() {
        return like;
    }

    public void setLike(ArrayList<LikeBean> like) {
        this.like = like;
    }

    public ArrayList<CommentBean> getComment() {
        return comment;
    }

    public void setComment(ArrayList<CommentBean> comment) {
        this.comment = comment;
    }


}
