/*
 * Adds a public TradeCircleDataModel data field to BaseRespModel; the Parcel constructor only
 * calls super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleModelInfo extends BaseRespModel {

    public TradeCircleDataModel data;
protected TradeCircleModelInfo(Parcel in) {
    super(in);
}

}
