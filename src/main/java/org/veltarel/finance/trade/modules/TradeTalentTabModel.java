package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeTalentTabModel extends BaseModel {
    /**
     * typeId is text, so compare it with equals, not ==.
     */
    public String typeId;
    public String name;
}
