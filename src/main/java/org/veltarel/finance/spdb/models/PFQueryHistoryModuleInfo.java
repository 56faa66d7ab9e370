/*
 * Response wrapping a trade history payload; the protected Parcel constructor only passes the
 * parcel to the base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFQueryHistoryModuleInfo extends BaseRespModel {

    public PFQueryHistoryModule data;

    protected PFQueryHistoryModuleInfo(Parcel source) {
        super(source);
    }

}
