/*
 * A named kind with a checked flag that starts out false.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class SubscribeKindModule extends BaseModel {

    public String name;
    public boolean isChecked=false;

}
