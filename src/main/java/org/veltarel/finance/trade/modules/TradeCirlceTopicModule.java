/*
 * Has the same two string fields as TradeCircleTopicModel, but is a separate type.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCirlceTopicModule
        extends BaseModel {

    public String atopic_id;
    public String atopic_name;
}
