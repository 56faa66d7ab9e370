/*
 * Bank entry model made up only of uninitialized strings, so each starts null. They cover codes,
 * limits, transfer time, descriptions, an icon and the bank name.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class BankModel extends BaseModel {
    public String ex_code;
    public String ex_bank_code;
    public String bank_code;
    public String single_limit;// 单笔限额
    public String total_limit;// 当日限额
    public String transfer_time;// 到账时间
    public String limit_desc;// 限额描述
    public String desc;// 描述
    public String icon;// 银行图标
    public String bank_name;
}
