/*
 * Adds a public TradeCircleFocusModel data field to BaseRespModel, with a Parcel constructor that
 * only calls super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleFocusModelInfo extends BaseRespModel{
    public TradeCircleFocusModel data;
    protected TradeCircleFocusModelInfo(Parcel in) {
        super(in);
    }
}
