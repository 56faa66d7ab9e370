/*
 * Response type that carries one TradeCircleModule in data. Its Parcel constructor restores only
 * the superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleDetailModelInfo extends BaseRespModel {
    public TradeCircleModule data;

    protected TradeCircleDetailModelInfo(Parcel in) {
        super(in);
    }
}
