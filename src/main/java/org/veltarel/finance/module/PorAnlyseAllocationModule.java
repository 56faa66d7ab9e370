/*
 * One asset-allocation entry: a quote name with its allocation percentage kept as a string.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PorAnlyseAllocationModule extends BaseModel {
    public String quoteName;
    public String assetAllocationPercentage;  // 资产配置比例
}
