/*
 * Pairs the investor's money summary with the list of position entries; both start null.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PortfolioFundsAndPositionModule extends BaseModel {
    // 投资者账户信息
    public PortfolioMoneyInfo moneyInfo;

    // 持仓明细
    public List<PortfolioPositionModule> positionList;
}
