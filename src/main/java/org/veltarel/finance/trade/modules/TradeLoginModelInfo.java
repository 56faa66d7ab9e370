/*
 * Response wrapper holding a single TradeExchangeModel in data. The constructor only passes the
 * Parcel upward.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeLoginModelInfo extends BaseRespModel {
    public TradeExchangeModel data;

    protected TradeLoginModelInfo(Parcel in) {
        super(in);
    }
}
