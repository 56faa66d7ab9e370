/*
 * Record for one bill entry of a product: id, finish_status, parent and timestamp are numeric, and
 * every other field, status included, is a string.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class BattleSituationItem extends BaseModel {
    public int id;
    public String product_name;
    public String bill_type;
    public String create_direction;
    public String create_desc;
    public String create_diff;
    public String point;
    public String create_profit;
    public String create_loss;
    public String status;
    public int finish_status;
    public int parent;
    public long timestamp;
    public String tea_uid;
}
