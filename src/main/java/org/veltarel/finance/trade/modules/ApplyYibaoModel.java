/*
 * Model with one string field, bindCardReqId, which starts as an empty string.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ApplyYibaoModel extends BaseModel {
    public String bindCardReqId = "";
}
