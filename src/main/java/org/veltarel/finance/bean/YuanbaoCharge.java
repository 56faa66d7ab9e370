/*
 * Describes one purchasable charge option: id, price, detail, discount, product and title, plus a
 * checked flag.
 */
package org.veltarel.finance.bean;

public class YuanbaoCharge {

    public int id = 0;//商品ID
    public double price = 0;//元宝价格
    public String detail = "";//购买元宝数量
    public int discount = 0;//赠送元宝数量
    public String product = "";//商品ID
    public String title = "";
    public boolean checked;

    public YuanbaoCharge() {

    }

    /**
     * Sets only checked, detail and discount; the other fields keep their defaults.
     */
    public YuanbaoCharge(boolean checked, String detail, int discount) {
        this.checked = checked;
        this.detail = detail;
        this.discount = discount;
    }
}
