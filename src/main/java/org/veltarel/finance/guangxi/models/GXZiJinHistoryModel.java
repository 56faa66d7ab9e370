/*
 * One fund flow record with a description, a time and a signed amount, where negative means
 * outflow.
 */
package org.veltarel.finance.guangxi.models;

import org.veltarel.netmodel.BaseModel;

public class GXZiJinHistoryModel extends BaseModel {
    public String TransType = "";//资金流水描述
    public String TransDate = "";//交易时间
    public String TransAmount = "";//发生金额（负值为支出，正值为收入）
}
