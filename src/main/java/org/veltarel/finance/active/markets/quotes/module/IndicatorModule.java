/*
 * Holds one chart indicator's type, display name, checked flag and locked flag, which starts true.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: K线指标
 */

public class IndicatorModule extends BaseModel {

    public boolean checked = false;

    public boolean locked = true;

    public int type = 0;

    public String name = "";
}
