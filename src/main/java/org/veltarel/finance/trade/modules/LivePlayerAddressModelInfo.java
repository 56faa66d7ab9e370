/*
 * Response wrapping a room address; its Parcel constructor passes everything to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class LivePlayerAddressModelInfo extends BaseRespModel {

    public LivePlayerAddressDataModel data;

    protected LivePlayerAddressModelInfo(Parcel in) {
        super(in);
    }
}
