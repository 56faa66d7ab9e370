/*
 * Response wrapper whose data field carries one TradeCircleUnReadInfoModel; it is built from a
 * Parcel by the base class.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleUnReadInfoModelInfo extends BaseRespModel{
    public TradeCircleUnReadInfoModel data;

    protected TradeCircleUnReadInfoModelInfo(Parcel in) {
        super(in);
    }
}
