/*
 * Response wrapper whose data is a single TradeTransactionModel. The protected constructor only
 * forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

//总成交
public class TradeTransactionModelInfo extends BaseRespModel {
    public TradeTransactionModel data;

    protected TradeTransactionModelInfo(Parcel in) {
        super(in);
    }
}
