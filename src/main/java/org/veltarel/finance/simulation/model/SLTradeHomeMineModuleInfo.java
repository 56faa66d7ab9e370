/*
 * Response wrapper whose data holds SLTradeHomeMineModule with account balances and per-contract
 * positions.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class SLTradeHomeMineModuleInfo extends BaseRespModel {

    public SLTradeHomeMineModule data;


    protected SLTradeHomeMineModuleInfo(Parcel in) {
        super(in);
    }
}
