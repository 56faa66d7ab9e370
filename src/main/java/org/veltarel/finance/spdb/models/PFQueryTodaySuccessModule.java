/*
 * Payload of executed trades: a total count held as text, the list of raw per-trade results, and
 * flat per-trade display fields such as price, direction, time, date and name, plus a long
 * timestamp.
 */
package org.veltarel.finance.spdb.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PFQueryTodaySuccessModule extends BaseModel {

    /**
     * Package-private, unlike the public fields, so only code in this package reads these customer
     * and account fields directly; CustomerFacType below is the same.
     */
    String Customer_CN = "";//客户名
    String AcctNo = "";//账号
    public String TotalNumber = "";

    public List<LoopResult> LoopResult;
    String CustomerFacType = "";
    public String tmpMoney ="";//委托金额
    public String conprice = "";//成交价格
    public String flag = "";//委托方向，0=买，1=卖
    public String buyOrSall = "";//交易方向
    public String contqty = "";
    public String ftime = "";//成交时间
    public String contnum = "";//成交数量，
    public long timestamp;
    public String date = ""; //每条成交记录的日期 注意是成交日期
    public String kname = "";
    public String direct_desc = "";
    public String serialno = "";


    /**
     * One executed trade as returned, every value kept as a string, with NaturalDte starting as
     * null; itemType and showTopLine are display state for a list row.
     */
    public static class LoopResult extends BaseModel{
        public String AgreementCode = "" ;//商品代码",
        public String NaturalDte;//每条成交记录的日期 注意是成交日期
        public String BargainTime = "";//成交时间",
        public String BusinessWay = "";//交易方向",
        public String BargainPrice = "";//成交价格",
        public String BargainAmount = "" ;//成交数量",
        public String BargainMoney = "";//成交金额",
        public String BargainDate = "";//成交日期",(这个成交日期是返回的成交日期放在成交时间中间显示,这个我们选择展示的是计算出来的日期)
        public String DirectionDesc = "";//方向描述",买入或卖出
        public String StrongEvenFlag = "";//大券成色（Y/N）",
        public String KaratEvenFlag = "";//大券开成（Y/N）"

        //show line type
        public int itemType;//0表示正常的成交类型，１是显示日期的样式

        //首列上方是否显示dotted line
        public boolean showTopLine = true;
    }
}
