/*
 * Response type that carries a TradeCircleCommentDataModel in data. Its Parcel constructor
 * restores only the superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleCommentModelInfo extends BaseRespModel {
    public TradeCircleCommentDataModel data;

    protected TradeCircleCommentModelInfo(Parcel in) {
        super(in);
    }
}
