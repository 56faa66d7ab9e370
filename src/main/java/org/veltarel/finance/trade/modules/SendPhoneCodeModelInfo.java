/*
 * Response type whose data field holds one SendPhoneCodeModel; its Parcel constructor leaves all
 * reading to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class SendPhoneCodeModelInfo extends BaseRespModel {

    public SendPhoneCodeModel data;

    protected SendPhoneCodeModelInfo(Parcel in) {
        super(in);
    }

}
