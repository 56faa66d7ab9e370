/*
 * Holds one golden split level value and a flag marking it checked.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: 黄金分割线模式
 */

public class KLGoldenValue extends BaseModel {
    public float value;
    public boolean checked;
}
