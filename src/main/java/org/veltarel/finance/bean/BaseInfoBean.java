package org.veltarel.finance.bean;

/**
 * Device and user details sent with an error log.
 */
public class BaseInfoBean {
    public String imei;
    public String location;
    public long uid;
    public String device;
    public String version;
    public int version_code;
    public String system;
    public long register_timestamp;
    public String channel;
    public String app_id;
    public String net_status;
    public String resolution;
    public String path;
    public String operator;
    public long timestamp;
    public int vip_level;
    public int bind_phone;
}
