/*
 * Adds no fields to BaseRespModel; the protected constructor only passes the Parcel to super.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleDoRewardModelInfo extends BaseRespModel {

    protected TradeCircleDoRewardModelInfo(Parcel in) {
        super(in);
    }
}
