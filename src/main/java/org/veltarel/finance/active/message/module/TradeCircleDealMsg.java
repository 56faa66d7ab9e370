/*
 * Message payload holding the illgelMsg, time and reason strings, each of which defaults to empty.
 */
package org.veltarel.finance.active.message.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleDealMsg  extends BaseModel {
    public String illgelMsg = "";
    public String time = "";
    public String reason = "";
}
