package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * Login of the app-tips (secretary) channel.
 */
public class AppTipsLoginBean extends BaseModel {

    /**
     * The device parameters sent, as JSON, with the app-tips subscription: device id and app
     * version.
     */
    public static class ParamBean extends BaseModel {
        public String oaid;
        public String version;

        public ParamBean(String oaid, String version) {
            this.oaid = oaid;
            this.version = version;
        }
    }
}
