package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class QuoteADModel extends BaseModel {
    /**
     * advertisingIcon : url
     * advertisingDesc : str
     * advertisingActionType : str  // wap(打开外链) app(内部操作)
     * advertisingActionAndroid : str
     */

    public String advertisingIcon = "";
    /**
     * All four start as empty strings, so a missing field reads as blank, not null.
     */
    public String advertisingDesc = "";
    public String advertisingActionType = "";
    public String advertisingActionAndroid = "";
}
