/*
 * Plain model of one vote option with an item id, a name and a value. All three are strings marked
 * @Expose.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleListVoteModel extends BaseModel {
    @Expose
    public String item_id;
    @Expose
    public String name;
    @Expose
    public String val;

    public TradeCircleListVoteModel() {
    }

}
