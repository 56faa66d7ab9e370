/*
 * Response wrapper carrying one SLDiurnalKnotModule daily statement in data; its Parcel
 * constructor only calls BaseRespModel's.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class SLDiurnalKnotModuleInfo extends BaseRespModel {

    public SLDiurnalKnotModule data;


    protected SLDiurnalKnotModuleInfo(Parcel in) {
        super(in);
    }
}
