/*
 * Response wrapper whose data is a ZDUserBankAccountModel. The Parcel constructor only forwards to
 * the base class.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 转账账户信息
 */
public class ZDFuturesTradeHomeTransferInfo extends BaseRespModel {
    public ZDUserBankAccountModel data;

    public ZDFuturesTradeHomeTransferInfo(Parcel in) {
        super(in);
    }
}
