/*
 * Pairs an options trading account name with an int quote id.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class OptionQuoteBean extends BaseModel {

    public String name = "";//期权交易账户名称
    public int qid; //合并期权报价id
}
