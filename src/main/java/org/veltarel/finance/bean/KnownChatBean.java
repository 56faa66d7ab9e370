package org.veltarel.finance.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message (or session summary, or draft) of the Q&A chat. status 1 sent by the current user,
 * 0 received; sendStatus 0 sending, 1 sent, 4 draft; contentType "text", "image" or "voice".
 */
public class KnownChatBean implements Serializable {
    private long id;
    private String talkId;
    private int sessionId;
    private String uid;
    private String userName;
    private String avatar;
    private int authenticate;
    private String type;
    private String fromUid;
    private String fromName;
    private String fromAvatar;
    private String currentUserUid;
    private String content;
    private String contentType;
    private String filePath;
    private String fileSize;
    private long time;
    private long updateTime;
    private int status;
    private int sendStatus;
    private int isRead;
    private String errorMessage;
    private String signature;
    // Messages loaded with this one (a page of history), handed on with it.
    public ArrayList<KnownChatBean> knownList;

    public long getId() {
        return id;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(int authenticate) {
        this.authenticate = authenticate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setCurrentUserUid(String currentUserUid) {
        this.currentUserUid = currentUserUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    // Read back by KnownDatabase and the chat adapters.

    public void setId(long id) {
        this.id = id;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getCurrentUserUid() {
        return currentUserUid;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getStatus() {
        return status;
    }

    public int getIsRead() {
        return isRead;
    }
}
