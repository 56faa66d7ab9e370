/*
 * Position-screen summary combining the merge mode, money info and position list. combinedOrder
 * defaults to the string "1", and the other two fields to null.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 持仓详情,主要用在持仓界面,持仓详情,历史,账户中的整体数据
 */
public class PortfolioProductPositionModule extends BaseModel {
    public String combinedOrder = "1"; // 合并持仓方式, 默认为1
    // 投资者账户信息
    public PortfolioMoneyInfo moneyInfo;

    // 持仓明细
    public List<PortfolioPositionModule> positionList;
}
