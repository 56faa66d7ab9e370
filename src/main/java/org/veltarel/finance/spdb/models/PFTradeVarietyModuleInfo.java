/*
 * Response listing product varieties in data; its public constructor forwards a Parcel to the
 * base, and the list starts null.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class PFTradeVarietyModuleInfo extends BaseRespModel {

    public PFTradeVarietyModuleInfo(Parcel parcel) {
        super(parcel);
    }

    public ArrayList<PFTradeVarietyModule> data;
}
