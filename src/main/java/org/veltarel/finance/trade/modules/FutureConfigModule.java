/*
 * Pairs a channel string with an int level.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class FutureConfigModule extends BaseModel {
    public String channel;
    //合约级别
    public int c_level;
}
