/*
 * Response wrapper for a page of today's trade rows. The Parcel constructor only forwards to the
 * base class, so data stays null afterwards.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesQueryTodaySuccessModuleInfo extends BaseRespModel {
    public ZDFuturesQueryTodaySuccessModuleData data;

    protected ZDFuturesQueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }
}
