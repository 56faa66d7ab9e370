/*
 * Declares no fields. Its protected constructor only passes the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 登录
 */
public class TradeSignedModelInfo extends BaseRespModel {

    protected TradeSignedModelInfo(Parcel in) {
        super(in);
    }
}
