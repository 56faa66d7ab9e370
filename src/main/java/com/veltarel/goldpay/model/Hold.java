/*
 * Recharge response holding one payment URL, empty until it is filled.
 */
package com.veltarel.goldpay.model;

import org.veltarel.netmodel.BaseModel;

/**
 * Des: 充值响应
 */
public class Hold extends BaseModel {
    public String url = "";
}
