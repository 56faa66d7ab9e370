/*
 * Holds five exposed string fields for a finance data card: image, title, expand, before and
 * reality. Each one starts empty.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleFinanceDataModel extends BaseModel {
    @Expose
    public String img = "";
    @Expose
    public String title = "";
    @Expose
    public String expand = "";
    @Expose
    public String before = "";
    @Expose
    public String reality = "";
}
