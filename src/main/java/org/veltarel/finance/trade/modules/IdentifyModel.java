/*
 * Key and value string pair, both empty by default.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class IdentifyModel extends BaseModel {
    public String key = "";
    public String value = "";
}
