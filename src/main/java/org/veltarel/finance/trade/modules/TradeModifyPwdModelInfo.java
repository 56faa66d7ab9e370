/*
 * Response wrapper whose data is a TradeModifyPwdModel, a type that declares no fields of its own.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeModifyPwdModelInfo extends BaseRespModel {
    public TradeModifyPwdModel data;

    protected TradeModifyPwdModelInfo(Parcel in) {
        super(in);
    }
}
