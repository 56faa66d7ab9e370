/*
 * Groups one portfolio's position-distribution entries under a single shared int currency code.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PorAnlysePositionOutModule extends BaseModel {

    public int currency;  // 组合货币单位
    public List<PorAnlysePositionModule> datas; // 持仓分布对象
}
