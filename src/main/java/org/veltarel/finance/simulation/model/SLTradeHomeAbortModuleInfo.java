/*
 * Response wrapper for unfilled simulated orders; data holds SLTradeHomeAbortModule, and its
 * Parcel constructor only calls BaseRespModel's.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class SLTradeHomeAbortModuleInfo extends BaseRespModel {

    public SLTradeHomeAbortModule data;


    protected SLTradeHomeAbortModuleInfo(Parcel in) {
        super(in);
    }
}
