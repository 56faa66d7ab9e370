/*
 * Response wrapping the order-cancel result; its Parcel constructor only passes the parcel to the
 * base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeAbortResponseModuleInfo extends BaseRespModel{
    public PFTradeAbortResponseModule data;

    public PFTradeAbortResponseModuleInfo(Parcel source) {
        super(source);
    }
}
