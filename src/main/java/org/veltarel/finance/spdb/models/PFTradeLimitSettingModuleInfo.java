/*
 * Response wrapping the risk-control rule result; the Parcel constructor only passes the parcel to
 * the base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeLimitSettingModuleInfo extends BaseRespModel{

    public PFTradeLimitSettingModule data;

    public PFTradeLimitSettingModuleInfo(Parcel source) {
        super(source);
    }
}
