/*
 * Holds ad settings: switch strings by key, level names, and two millisecond intervals defaulting
 * to five minutes and one second.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.HashMap;

public class ADConfigModule extends BaseModel {
    public HashMap<String, String> ads_switch;
    public String[] ads_level;//广告级别
    public long appBackTime = 5 * 60 * 1000;//进入后台时长
    public long loadErrorInterval = 1 * 1000;//广告加载时异常间隔

    public ADConfigModule() {
        ads_switch = new HashMap<>();
    }
}
