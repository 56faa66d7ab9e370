/*
 * Model pairing a boolean marketStatus with a long marketTime value.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ApptipsMarketModel extends BaseModel {

    public boolean marketStatus;
    public long marketTime;
}
