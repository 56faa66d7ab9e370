/*
 * One withdrawal record: amount and status strings plus a long sendTime that defaults to 0.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class WithdrawRecordModule extends BaseModel {

    public String amount = "";
    public String status = "";
    public long sendTime = 0;
}
