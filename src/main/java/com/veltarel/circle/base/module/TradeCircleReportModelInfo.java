/*
 * Adds nothing to BaseRespModel beyond a protected constructor that forwards the Parcel to super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleReportModelInfo  extends BaseRespModel{
    protected TradeCircleReportModelInfo(Parcel in) {
        super(in);
    }
}
