/*
 * Adds nothing to BaseRespModel besides a protected constructor that hands the Parcel to super.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleGroupFreeznModelInfo extends BaseRespModel{

    protected TradeCircleGroupFreeznModelInfo(Parcel in) {
        super(in);
    }
}
