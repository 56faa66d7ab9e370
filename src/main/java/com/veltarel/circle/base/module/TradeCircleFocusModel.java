/*
 * Carries a focus result status, 0 by default, and a description text.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleFocusModel extends BaseModel {
    public int status = 0;
    public String desc;
}
