package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.List;

/**
 * A row of the bank varieties list: a bank title (bankName, id) or a row of its quotes (list);
 * itemType tells which.
 */
public class BankVarietyBean extends BaseModel {
    public int itemType;
    public String id = "";
    public String bankName = "";
    public List<QuotesBean> list;
}
