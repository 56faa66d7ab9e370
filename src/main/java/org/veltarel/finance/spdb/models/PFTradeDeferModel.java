/*
 * Deferral fee detail for one product: date, name, contract value, id and direction, all as
 * strings.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeDeferModel extends BaseModel {


    public String date = "";//日期
    public String name = "";//商品名称
    public String dealPrice = "";//合约价值
    public String qid = "";//商品id
    public String direction = "";//持仓方向
}
