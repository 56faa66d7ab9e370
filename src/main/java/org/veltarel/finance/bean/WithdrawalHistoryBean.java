/*
 * One withdrawal history row with time, bank, amount and card strings and a status code, exposed
 * through paired getters and setters.
 */
package org.veltarel.finance.bean;

public class WithdrawalHistoryBean {
    /**
     * All strings start empty, so the getters return "" rather than null until set.
     */
    public String timestamp = "";
    public String bankName = "";
    public String bankIcon = "";
    public String money = "";
    public String bankType = "";
    public String bankCard = "";
    /**
     * status starts at 1 on a new row; setStatus overwrites it without checking the value.
     */
    public int status = 1;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setBankIcon(String icon) {
        this.bankIcon = icon;
    }

    public String getBankIcon() {
        return this.bankIcon;
    }

    public void setBankName(String name) {
        this.bankName = name;
    }

    public String getBankName() {
        return this.bankName;
    }

    /**
     * setTime and getTime read and write the timestamp field, whose name differs from the
     * accessors'.
     */
    public void setTime(String time) {
        this.timestamp = time;
    }

    public String getTime() {
        return this.timestamp;
    }

    public void setBankType(String type) {
        this.bankType = type;
    }

    public String getBankType() {
        return this.bankType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return this.money;
    }

    public void setBankCard(String card) {
        this.bankCard = card;
    }

    public String getBankCard() {
        return this.bankCard;
    }
}
