/*
 * Response wrapper whose data field holds one TradeCircleGroupUserModel; the Parcel constructor
 * only calls the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleGroupUserModelInfo extends BaseRespModel {

    public TradeCircleGroupUserModel data;

    protected TradeCircleGroupUserModelInfo(Parcel source) {
        super(source);
    }
}
