package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One recharge order: its number, title, price, status text and last update time.
 */
public class TradeBean extends BaseModel {
    public String trade_no = "";
    public String title = "";
    public String price = "";
    public String order_status = "";
    public String update_time = "";
}
