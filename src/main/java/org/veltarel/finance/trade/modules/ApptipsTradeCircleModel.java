/*
 * Model holding two integer counters, both zero until assigned.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ApptipsTradeCircleModel extends BaseModel {

    public int unReadCount;//未读消息数

    public int tradeCircleCount;//小黑板消息数
}
