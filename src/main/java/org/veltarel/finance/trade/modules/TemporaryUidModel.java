/*
 * Holds a single imei string; TemporaryUidModuleInfo carries one as its data.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TemporaryUidModel extends BaseModel {

    public String imei;

}
