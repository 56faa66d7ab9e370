/*
 * Holds the futures account-opening guide data for one exchange: its name, icon, code, a flag for
 * a second button, a status string and a list of nested Account entries. Every field is public and
 * also has a plain getter and setter, so reading or writing through either path touches the same
 * value. No field is given a starting value, so the strings and the list are null and the ints are
 * 0 until assigned.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class FutureUserInfoData extends BaseModel {

    public String exchange_name; //期货开户引导json 交易所名称

    public String exchange_icon;//期货开户引导json 交易所图标

    public int another;//期货开户引导json 是否有两个按钮 0不显示 1显示

    public String exchange_code;//期货开户引导json 交易所code 讯票

    public String getExchange_name() {
        return exchange_name;
    }

    public void setExchange_name(String exchange_name) {
        this.exchange_name = exchange_name;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public int getAnother() {
        return another;
    }

    public void setAnother(int another) {
        this.another = another;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Account> getAccount_list() {
        return account_list;
    }

    public void setAccount_list(List<Account> account_list) {
        this.account_list = account_list;
    }

    /**
     * These fields sit below their accessors, but Java does not care where fields are declared.
     * Both stay null until set, so a caller that iterates account_list needs a null check.
     */
    public String status;

    public List<Account> account_list;

    /**
     * Static nested, so an Account can be created without an enclosing FutureUserInfoData
     * instance.
     */
    public static class Account {

        // 是否可以接金店 ：0否  1是
        public int is_kd;

        /**
         * A plain int like is_kd. Nothing here limits its values or interprets them.
         */
        public int new_jump;

        public int getIs_kd() {
            return is_kd;
        }

        public void setIs_kd(int is_kd) {
            this.is_kd = is_kd;
        }

        public int getNew_jump() {
            return new_jump;
        }

        public void setNew_jump(int new_jump) {
            this.new_jump = new_jump;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String account;

    }
}
