/*
 * Response wrapper for the news request: its data carries the comment list that TradeNewsFragment
 * pages through.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleNewsModelInfo extends BaseRespModel {
    public TradeCircleNewsDataModel data;
    
    protected TradeCircleNewsModelInfo(Parcel in) {
        super(in);
    }
}
