/*
 * Response listing user chart points in data; its sole constructor forwards a Parcel to the base.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class PFTradeUserModelInfo extends BaseRespModel {

    protected PFTradeUserModelInfo(Parcel parcel) {
        super(parcel);
    }

    public ArrayList<PFTradeUserModel> data;
}
