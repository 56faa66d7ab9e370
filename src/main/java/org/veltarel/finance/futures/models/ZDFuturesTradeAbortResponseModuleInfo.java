/*
 * Response wrapper for a cancel result. Its public Parcel constructor forwards to the base class
 * and does not read data.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTradeAbortResponseModuleInfo extends BaseRespModel {
    public ZDFuturesTradeAbortResponseModule data;

    public ZDFuturesTradeAbortResponseModuleInfo(Parcel in) {
        super(in);
    }
}
