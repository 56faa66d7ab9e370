/*
 * Adds an ArrayList<Object> data field and int page and total fields to BaseRespModel; the Parcel
 * constructor sets none of them.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeCircleShieldModelInfo extends BaseRespModel {

    public ArrayList<Object> data;
    public int page;
    public int total;
    protected TradeCircleShieldModelInfo(Parcel in) {
        super(in);
    }
}
