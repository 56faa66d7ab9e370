/*
 * Adds a public TradeCircleModule data field to BaseRespModel; the Parcel constructor only calls
 * super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleDetailModelInfo extends BaseRespModel {

    public TradeCircleModule data;
    protected TradeCircleDetailModelInfo(Parcel in) {
        super(in);
    }
}
