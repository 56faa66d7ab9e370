/*
 * Holds income figures as strings, a flag for whether a password is set, and a list of dated money
 * points. Accessor names differ from field names: setTotalIncome and getTotalIncome use
 * history_income, and setIncomeOver and getIncomeOver use income_balance. A field and its renamed
 * accessor are therefore the same value. The strings start empty and detail starts as an empty
 * list.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class JiaoyibaoBean extends BaseModel {
    public JiaoyibaoBean() {
    }

    public String yesterday_income = "";
    public String history_income = "";
    public String total_money = "";
    public String income_rate = "";
    public String expand_rate = "";
    public String month_income = "";
    public String income_balance = "";
    /**
     * Has no accessor, so it is read and written only through the public field; it defaults to
     * false.
     */
    public boolean passwordSetted;

    /**
     * Starts as an empty list rather than null, so it can be iterated right away unless it is
     * replaced by assignment.
     */
    public ArrayList<linePoint> detail = new ArrayList<linePoint>();

    // /////////////////////////////////////////////////////////////////////////////////
    // getter setter
    // ///////////////////////////////////////////////////////////////////////////

    public void setYesterdayIncome(String income) {
        this.yesterday_income = income;
    }

    public String getYesterdayIncome() {
        return yesterday_income;
    }

    public void setTotalIncome(String income) {
        this.history_income = income;
    }

    public String getTotalIncome() {
        return history_income;
    }

    public void setTotalMoney(String money) {
        this.total_money = money;
    }

    public String getTotalMoney() {
        return total_money;
    }

    public void setIncomeRate(String rate) {
        this.income_rate = rate;
    }

    public String getIncomeRate() {
        return income_rate;
    }

    public void setExpandRate(String rate) {
        this.expand_rate = rate;
    }

    public String getExpandRate() {
        return expand_rate;
    }

    public void setMonthIncome(String income) {
        this.month_income = income;
    }

    public String getMonthIncome() {
        return month_income;
    }

    public void setIncomeOver(String income) {
        this.income_balance = income;
    }

    public String getIncomeOver() {
        return income_balance;
    }

    /**
     * A non-static inner class, so each linePoint needs an enclosing JiaoyibaoBean instance to be
     * created. setTime and getTime read and write the datetime field.
     */
    public class linePoint extends BaseModel {
        public String datetime = "";
        public String money = "";

        public linePoint() {
        }


        public void setTime(String time) {
            this.datetime = time;
        }

        public String getTime() {
            return datetime;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney() {
            return money;
        }

    }

}
