/*
 * Reply model with a code, result and description, plus a nested data holder for the user id, icon
 * and nickname.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class XiaomiOauthModule extends BaseModel {
    public int code;
    public String result="";
    public String description="";

    public XiaomiOauthData data;

    /**
     * Not static, so each instance belongs to an outer XiaomiOauthModule instance.
     */
    public class XiaomiOauthData{
        public String userId = "";
        public String miliaoIcon;//头像
        public String miliaoNick = "";
    }
}
