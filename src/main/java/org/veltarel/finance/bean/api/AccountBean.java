package org.veltarel.finance.bean.api;

import org.veltarel.netmodel.BaseModel;

/**
 * A firm-offer account: holder, phone, account number and its funds (money, floating profit,
 * frozen, used and free deposit) as of update_time (ms).
 */
public class AccountBean extends BaseModel {
    private String name = "";
    private String phone = "";
    private String account = "";
    private String money = "";
    private String float_profit = "";
    private String freeze_deposit = "";
    private String used_deposit = "";
    private String free_deposit = "";
    private String update_time = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccount() {
        return account;
    }

    public String getMoney() {
        return money;
    }

    public String getFloat_profit() {
        return float_profit;
    }

    public String getFreeze_deposit() {
        return freeze_deposit;
    }

    public String getUsed_deposit() {
        return used_deposit;
    }

    public String getFree_deposit() {
        return free_deposit;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
