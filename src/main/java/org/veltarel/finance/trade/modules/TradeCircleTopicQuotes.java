/*
 * Quote used in topic filtering, identified by qid and named by qname.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Description :话题筛选中的行情对象
 */

public class TradeCircleTopicQuotes extends BaseModel {
    public String qid;
    public String qname;
}
