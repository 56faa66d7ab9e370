/*
 * Response type that carries a TradeCircleDataModel in data. Its Parcel constructor restores only
 * the superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleModelInfo extends BaseRespModel {
    public TradeCircleDataModel data;

    protected TradeCircleModelInfo(Parcel in) {
        super(in);
    }

}
