/*
 * Response wrapper carrying a TradeCircleVoteModel in data; its Parcel constructor only delegates
 * to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleVoteModelInfo extends BaseRespModel {


    protected TradeCircleVoteModelInfo(Parcel in) {
        super(in);
    }

    public TradeCircleVoteModel data;
}
