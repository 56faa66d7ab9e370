package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 定期购买记录
 */
public class BocRegularRecordBean extends BaseModel{
    //购买单号
    public String frontTraceNo = "";
    //交易日期
    public String tradeDate = "";
    //交易状态
    public String orderStatus = "";
    //有效期
    public String availDate = "";
    //产品编号
    public String issueNo = "";
    //加息购买；true，为加息购买
    public boolean isFirstYear = false;
    //有效期；与时间单位一起使用
    public String limitTime = "";
    // 存期单位
    public String limitUnit = "";
    // 黄金重量
    public String weight = "";
    //利率
    public String issueRate = "";
}
