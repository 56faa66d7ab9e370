/*
 * A recharge product as sent by the product list, plus a local checked flag for the selection.
 */
package com.veltarel.goldpay.model;

import org.veltarel.netmodel.BaseModel;

/**
 * desc   : 充值
 */
public class YuanbaoCharge extends BaseModel{
    public int id = 0;//序号
    public double price = 0;//购买价格
    public String detail = "";//货币量
    public int discount = 0;//赠送数量
    public String product = "";//货币名
    public String title = "";//标题
    public boolean checked;//是否选中

    public YuanbaoCharge() {
    }

    /**
     * Builds a local entry; id and price keep their defaults of 0.
     */
    public YuanbaoCharge(boolean isChecked, String detail, int discount) {
        this.checked = isChecked;
        this.detail = detail;
        this.discount = discount;
    }
}
