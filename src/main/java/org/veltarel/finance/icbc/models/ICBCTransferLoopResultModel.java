/*
 * One transfer record holding its direction flag, date, amount, time and serial fields, all
 * strings defaulting to empty.
 */
package org.veltarel.finance.icbc.models;

import org.veltarel.netmodel.BaseModel;

public class ICBCTransferLoopResultModel extends BaseModel{

    //出入金标识
    public String AmountType = "";
    //转账日期（YYYYMMDD）
    public String TransDate = "";
    //交易金额
    public String TransAmount = "";
    //交易时间（HHMMSS）
    public String TransTime = "";
    public String detail = "";
    //交易流水号
    public String TellerId = "";
    public String TellerNo = "";

}
