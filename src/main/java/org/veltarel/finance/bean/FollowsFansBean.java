package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A followed user or fan: uid, nickname, avatar, signature, authentication, follow status and
 * special focus (1 on).
 */
public class FollowsFansBean extends BaseModel {
    private String uid = "";
    private String nick = "";
    private String avatar = "";
    private String signature = "";
    private int authenticate;
    private int focusedStatus;
    public int specialFocus;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public int getFocusedStatus() {
        return focusedStatus;
    }

    public void setFocusedStatus(int focusedStatus) {
        this.focusedStatus = focusedStatus;
    }
}
