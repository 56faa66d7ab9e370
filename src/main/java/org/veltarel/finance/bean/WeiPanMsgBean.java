/*
 * Message model with uid, username, id, text content, timestamp and a type that defaults to 1.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class WeiPanMsgBean extends BaseModel {
    public String uid = "";
    public int type = 1;
    public String content = "";
    public long timestamp;
    public String username = "";
    public int id;
}
