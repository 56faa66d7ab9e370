/*
 * Response model holding a history trade payload; its protected constructor passes an Android
 * Parcel straight to the superclass.
 */
package org.veltarel.finance.icbc.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCQueryHistorySuccessModuleInfo extends BaseRespModel {

    public ICBCQueryHistorySuccessModule data;

    protected ICBCQueryHistorySuccessModuleInfo(Parcel in) {
        super(in);
    }
}
