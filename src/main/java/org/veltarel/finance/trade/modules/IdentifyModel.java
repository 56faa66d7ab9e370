package org.veltarel.finance.trade.modules;

import org.ellalix.common.base.BaseModel;

/**
 * Both key and value default to empty strings rather than null.
 */
public class IdentifyModel extends BaseModel {
    public String key = "";
    public String value = "";
}
