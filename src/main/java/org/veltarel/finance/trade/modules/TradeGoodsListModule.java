/*
 * Holds the quotes list of GoodsBean items for a trade list, null until assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.GoodsBean;
import org.veltarel.netmodel.BaseModel;

/**
 * @des 交易列表详细
 */
public class TradeGoodsListModule extends BaseModel {

    public ArrayList<GoodsBean> quotes;
}
