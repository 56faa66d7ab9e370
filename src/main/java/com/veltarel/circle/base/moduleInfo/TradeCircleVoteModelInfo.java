/*
 * Adds a public TradeCircleVoteModel data field to BaseRespModel; the protected Parcel constructor
 * only calls super and leaves data unset.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.base.module.TradeCircleVoteModel;

public class TradeCircleVoteModelInfo extends BaseRespModel{

    public TradeCircleVoteModel data;

    protected TradeCircleVoteModelInfo(Parcel in) {
        super(in);
    }
}
