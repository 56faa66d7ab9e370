/*
 * Message model with a free-form type string, three type constants declared next to it, and a text
 * content that has a setter.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class AppTipsTcpBean extends BaseModel {

    public static final String HEART_BEAT = "heartbeat";
    public static final String MSG = "msg";
    public static final String LOGOUT = "logout";

    /**
     * Both fields start as empty strings, so they read as non-null until something assigns null.
     */
    public String type = "";

    //作为String
    public String content = "";

    public void setContent(String content) {
        this.content = content;
    }
}
