package org.ellalix.emoji.rich.model;

/**
 * A user mentioned in the text as "@name".
 */
public class RichUserModel {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
