/*
 * Holds one trade reminder record. Every field is a String defaulting to null except the int type,
 * so prices, volume and floatNum stay as unparsed text.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class TraderRemindBean extends BaseModel {

    public String id;
    public String uid;
    public String agreementNo;//合约号
    public String volume;//手数
    public String qid;//品种id
    public String name;//品种名称
    public String entrustPrice;//委托价
    public String lossPrice;//止损
    public String profitPrice;//止盈
    public String valid;//有效期字符串
    public String title;//文案
    public String direction;//买卖方向
    public int type;
    public String floatNum;
}
