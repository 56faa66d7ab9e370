/*
 * Portfolio account list with an update flag and an account id. list starts as null, not empty, so
 * callers must check it before iterating.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PorInvestAccountModule extends BaseModel {

    /**
     * 组合账户列表
     */
    public List<PortfolioAccountModule> list = null;

    /**
     * 是否需要更新投资组合的编辑状态信息
     */
    public boolean update = false;

    /**
     * 账户信息的id
     */
    public String accountId = "";
}
