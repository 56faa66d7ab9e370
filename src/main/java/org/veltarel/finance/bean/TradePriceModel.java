/*
 * Per-price trade breakdown for one instrument: the price rows, the day's total volume and the
 * largest percentage among them.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradePriceModel extends BaseModel {
    
    public ArrayList<TradePriceBean> items;
    public String totalTradeDayVol = "";//当日成交总计
    public String qid = "";  //品种名
    public double maxPercent = 0;//百分比中最大百分比
    
    
}
