/*
 * Response wrapper for a fund history page. Its only constructor takes a Parcel, hands it to the
 * base class and leaves data unset.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesQueryHistoryMoneyModuleInfo extends BaseRespModel {
    public ZDFuturesQueryHistoryMoneyModule data;

    protected ZDFuturesQueryHistoryMoneyModuleInfo(Parcel in) {
        super(in);
    }
}
