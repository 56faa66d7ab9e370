/*
 * Response wrapper whose data field holds a ChangePhoneModel; the Parcel constructor just passes
 * the parcel on.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ChangePhoneModelInfo extends BaseRespModel {
    public ChangePhoneModel data;

    protected ChangePhoneModelInfo(Parcel in) {
        super(in);
    }
}
