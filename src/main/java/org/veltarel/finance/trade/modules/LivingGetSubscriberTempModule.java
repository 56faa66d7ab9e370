/*
 * Holds one subscription type string together with a checked flag; both are set only through the
 * constructor.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingGetSubscriberTempModule extends BaseModel{
    public String type;
    public boolean isChecked;

    public LivingGetSubscriberTempModule(String type, boolean isChecked) {
        this.type = type;
        this.isChecked = isChecked;
    }
}
