/*
 * Holds ad settings as public fields; only appBackTime (5 min = 300000 ms), loadErrorInterval
 * (1000) and the empty ads_switch map have defaults.
 */
package org.veltarel.module_advertisement.module;

import java.util.HashMap;

import org.veltarel.netmodel.BaseModel;

public class ADConfigModule extends BaseModel {

    public long appBackTime = 5 * 60 * 1000;
    public long feed_none_time;
    public long loadErrorInterval = 1000;
    public int content_expose_num;
    public long content_none_time;
    public int[] feed_positions;
    public String[] ads_level;
    public HashMap<String, String> ads_switch = new HashMap<>();
}
