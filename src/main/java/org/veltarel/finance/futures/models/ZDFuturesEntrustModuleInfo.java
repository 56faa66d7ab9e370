/*
 * Response wrapper carrying a page of entrust records. Its only constructor is protected and takes
 * a Parcel, passes it to the base class and never reads data.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesEntrustModuleInfo extends BaseRespModel {
    public ZDFuturesEntrustModule data;

    protected ZDFuturesEntrustModuleInfo(Parcel in) {
        super(in);
    }
}
