/*
 * Adds a public TradeCircleVoteModel data field to BaseRespModel; the Parcel constructor only
 * calls super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleVoteModelInfo extends BaseRespModel{
    public TradeCircleVoteModel data;

    protected TradeCircleVoteModelInfo(Parcel in) {
        super(in);
    }
}
