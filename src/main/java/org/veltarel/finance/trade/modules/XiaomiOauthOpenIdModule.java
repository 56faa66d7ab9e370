/*
 * Reply model with a code, result and description; its nested data holder carries only the openId
 * string.
 */
package org.veltarel.finance.trade.modules;

public class XiaomiOauthOpenIdModule {
    public int code;
    public String result="";
    public String description="";

    public XiaomiOauthOpenIdData data;

    public class XiaomiOauthOpenIdData {
        public String openId="";
    }

}
