/*
 * BaseRespModel subclass whose data field holds one RegisterModel; the constructor forwards a
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class RegisterModelInfo extends BaseRespModel {

    protected RegisterModelInfo(Parcel in) {
        super(in);
    }

    public RegisterModel data;
}
