/*
 * One transfer record row: an integer itemType plus string fields for type, date, time, amount and
 * teller, each defaulting to empty.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class TransferLoopResultModel extends BaseModel {

    public int itemType;
    public String DealOrg = "";
    public String AmountType = "";
    public String TransType = "";

    public String TransDate = "";
    public String TransAmount = "";
    public String TellerNo = "";
    public String TellerId = "";
    public String TransTime = "";
}
