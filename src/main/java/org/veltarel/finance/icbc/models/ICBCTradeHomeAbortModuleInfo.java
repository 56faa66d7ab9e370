/*
 * Response model adding a kind string, empty by default, to an orders payload; its protected
 * constructor passes an Android Parcel to the superclass.
 */
package org.veltarel.finance.icbc.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCTradeHomeAbortModuleInfo extends BaseRespModel {

    public String kind = "";

    public ICBCTradeHomeAbortModule data;

    protected ICBCTradeHomeAbortModuleInfo(Parcel in) {
        super(in);
    }
}
