/*
 * Response wrapping the executed-trade payload; the protected Parcel constructor only passes the
 * parcel to the base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFQueryTodaySuccessModuleInfo extends BaseRespModel{
    public PFQueryTodaySuccessModule data;
    protected PFQueryTodaySuccessModuleInfo(Parcel source) {
        super(source);
    }
}
