/*
 * Holds a public IP string, client system info, and that info's length as an int.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class XJYCollectInfo extends BaseModel {
    public String publicIp;
    public String clientSystemInfo;
    public int clientSystemInfoLength;
}
