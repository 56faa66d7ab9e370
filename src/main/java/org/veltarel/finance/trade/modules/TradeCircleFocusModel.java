/*
 * Plain model of an int status with a text description.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleFocusModel extends BaseModel {
    public int status;
    public String desc;
}
