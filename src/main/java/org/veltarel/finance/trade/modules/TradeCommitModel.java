package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * @des 提交
 */
public class TradeCommitModel extends BaseModel {

    //zdorzk: zd - 止盈 zk - 止损
    //kcorpc: kc - 开仓 pc - 平仓
    //l    //限价   m  //市价
    public static final String OR_ZD = "zd";
    /**
     * Each pair of constants matches one field below: OR_* for zdorzk, OPT_* for kcorpc and TYPE_*
     * for type.
     */
    public static final String OR_ZK = "zk";
    public static final String OPT_KC = "kc";
    public static final String OPT_PC = "pc";
    public static final String TYPE_L = "l";
    public static final String TYPE_M = "m";

    public String num;
    public String price;
    public String type;
    /**
     * zdorzk and kcorpc start empty, while num, price and type start null.
     */
    public String zdorzk = "";
    public String kcorpc = "";
}
