/*
 * Response wrapping the position list payload; the Parcel constructor only passes the parcel to
 * the base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeHomePositionModuleInfo extends BaseRespModel{

    public PFTradeHomePositionModule2 data;

    public PFTradeHomePositionModuleInfo(Parcel source) {
        super(source);
    }
}
