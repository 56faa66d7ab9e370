/*
 * Holds one bound bank card: name, code, number and icon as text, the arrival-time note, the limit
 * figures as doubles, and a free-text limit breakdown. Nothing here computes these values; they
 * are kept as received.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 绑定的银行卡信息
 */
public class TransferBankModule extends BaseModel {
    public String bank_name;
    public String bank_code;
    public String bank_no;
    public String icon;
    public String transfer_time; //到账时间
    public double single_limit;  //单日限额
    public double total_limit;   //累计限额
    public double enableOutMoney;//若余额大于总限额，则可出金=总限制，若余额小于总限额，则可出金=总限制-余额= max[ ( 1.05 * 发生额) , ( 3.5 * 手续费)]
    public String limit_desc;    //限额明细
}
