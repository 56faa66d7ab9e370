/*
 * Pairs a code with a long flag and an int count.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ExploreTimeModel extends BaseModel {
    public String code = "";
    public long flag;
    public int num;
}
