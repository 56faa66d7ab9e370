package org.veltarel.finance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A contact, group or title row of the Q&A contact list. A row holding both lists (groupList,
 * userList) carries the whole contact list.
 */
public class KnownUser implements Serializable {
    private int id;
    private int sessionID;
    private String uid;
    private String name;
    private String username;
    private String avatar;
    private int authenticate;
    private String type;
    private long timeStamp;
    private int isSystem;
    public List<KnownUser> groupList;
    public List<KnownUser> userList;

    public void setId(int id) {
        this.id = id;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }
}
