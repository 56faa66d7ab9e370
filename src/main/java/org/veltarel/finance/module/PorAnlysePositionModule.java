/*
 * Wraps one analysis payload held as a plain Object in data, tagged by an int dataType and an int
 * currency code.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PorAnlysePositionModule extends BaseModel {
    /**
     * 返回的数据类型
     */
    public int dataType;
    /**
     * 组合货币单位
     */
    public int currency;
    /**
     * 返回的数据
     */
    public Object data;
}
