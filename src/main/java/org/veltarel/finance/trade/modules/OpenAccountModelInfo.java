/*
 * BaseRespModel subclass whose data field holds one OpenAccountModel; the Parcel constructor
 * forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class OpenAccountModelInfo extends BaseRespModel {

    protected OpenAccountModelInfo(Parcel in) {
        super(in);
    }
    public OpenAccountModel data;
}
