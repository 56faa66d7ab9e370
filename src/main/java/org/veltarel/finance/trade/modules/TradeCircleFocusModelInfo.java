/*
 * Response type that carries a TradeCircleFocusModel in data. Its Parcel constructor restores only
 * the superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleFocusModelInfo extends BaseRespModel {
    public TradeCircleFocusModel data;

    protected TradeCircleFocusModelInfo(Parcel in) {
        super(in);
    }
}
