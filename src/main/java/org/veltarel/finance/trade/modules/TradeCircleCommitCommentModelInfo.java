/*
 * Response type that carries a TradeCircleCommitCommentModel in data. Its Parcel constructor hands
 * the parcel to the superclass only.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleCommitCommentModelInfo extends BaseRespModel {
    public TradeCircleCommitCommentModel data;

    protected TradeCircleCommitCommentModelInfo(Parcel in) {
        super(in);
    }
}
