/*
 * Response wrapping the order list payload plus a kind string; the Parcel constructor only passes
 * the parcel to the base class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeHomeAbortModuleInfo extends BaseRespModel {

    public PFTradeHomeAbortModule data;
    public String kind = "";
    protected PFTradeHomeAbortModuleInfo(Parcel source) {
        super(source);
    }

}
