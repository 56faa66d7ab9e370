package org.veltarel.finance.trade.modules;

import org.ellalix.common.base.BaseModel;

/**
 * Neither field is initialised, so an unset desc is null and an unset status is 0.
 */
public class TradeCircleFocusModel extends BaseModel {
    public int status;
    public String desc;
}
