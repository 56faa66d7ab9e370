/*
 * Position item pairing a quote with two PositionBean.Hold entries, stored in the fields many and
 * empty. getPosMany and getPosEmpty, with their setters, read and write those public fields, so
 * both paths share the same values.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：持仓 信息 item
 */
public class PosItemBean extends BaseModel{

    public QuotesBean quotes;
    public PositionBean.Hold many;
    public PositionBean.Hold empty;

    public PosItemBean() {

    }

    public QuotesBean getQuotes() {
        return quotes;
    }

    public void setQuotes(QuotesBean quotes) {
        this.quotes = quotes;
    }

    public PositionBean.Hold getPosMany() {
        return many;
    }

    public void setPosMany(PositionBean.Hold many) {
        this.many = many;
    }

    public PositionBean.Hold getPosEmpty() {
        return empty;
    }

    public void setPosEmpty(PositionBean.Hold empty) {
        this.empty = empty;
    }


}
