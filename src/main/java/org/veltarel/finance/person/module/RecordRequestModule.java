package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 成交记录和历史委托成交记录用相同接口，不同参数
 *
 */
public class RecordRequestModule extends BaseModel {

    // 委托类型
    public String orderType = "2";

    // 查询标识
    public String queryFlag;
    // 结算月份（YYYY-MM）
    public String matchNo;
    // 委单号
    public String entrustNo;
    // 查询范围(不传或者为空表示所有)
    public String queryType;
    // 查询开始时间
    public String beginDate;
    // 查询结束时间
    public String endDate;
    // ------------以下为分页查询必传参数------------
    // 当前页序号(从1 开始)？
    public int page;
    /**
     * 查询行数,当为0
     * 或者不存在则表示不分页
     */
    public String queryRow;
    // 上页委托号码(往下翻页不传或传""，往上翻页传上页尾委托号码)
    public String pagingOrderNo;
    // 上页日期(往下翻页不传或传"",往上翻页传上页委托日期最大值)
    public String pagingDate;

}
