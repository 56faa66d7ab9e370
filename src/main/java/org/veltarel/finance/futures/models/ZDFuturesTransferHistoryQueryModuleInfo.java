/*
 * Response wrapper for a transfer history page. Its public Parcel constructor forwards to the base
 * class and leaves data unset.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTransferHistoryQueryModuleInfo extends BaseRespModel {
    public ZDFuturesTransferHistoryQueryModule data;

    public ZDFuturesTransferHistoryQueryModuleInfo(Parcel in) {
        super(in);
    }
}
