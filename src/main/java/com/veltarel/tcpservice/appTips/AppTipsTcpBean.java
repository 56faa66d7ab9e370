/*
 * Message shape with a type, content and value, plus the type names used on the socket; the
 * manager uses HEART_BEAT and LOGOUT.
 */
package com.veltarel.tcpservice.appTips;

import org.veltarel.netmodel.BaseModel;

public class AppTipsTcpBean extends BaseModel {
    public static final String HEART_BEAT = "heartbeat";
    public static final String LOGOUT = "logout";
    public static final String MSG = "msg";
    public static final String MSG_LIVE_ACT = "msg_live_act";
    public static final String MSG_US_ELECTION = "us_election_announce";

    public String type = "";
    public String content = "";

    public String value = "";

    public void setContent(String content) {
        this.content = content;
    }
}
