/*
 * BaseRespModel subclass whose data field holds one RegisterVailMsgModel; the constructor forwards
 * a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class RegisterVailModelInfo extends BaseRespModel {

    protected RegisterVailModelInfo(Parcel in) {
        super(in);
    }

    public RegisterVailMsgModel data;
}
