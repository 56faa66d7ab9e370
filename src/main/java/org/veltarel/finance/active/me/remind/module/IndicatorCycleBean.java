/*
 * Holds one cycle option: an int id paired with a name that defaults to empty.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class IndicatorCycleBean extends BaseModel {
    public int id;

    public String name = "";
}
