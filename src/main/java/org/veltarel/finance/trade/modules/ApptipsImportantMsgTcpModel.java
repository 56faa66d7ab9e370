/*
 * Message model with an integer id and four strings that start empty: title, content, action and
 * android_action_detail.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ApptipsImportantMsgTcpModel extends BaseModel {

    public String title = "";
    public String content = "";
    public int id;
    public String action = "";
    public String android_action_detail = "";
}
