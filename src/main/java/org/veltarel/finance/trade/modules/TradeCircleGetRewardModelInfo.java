/*
 * Response type that carries a list of TradeCircleYuanBaoModel entries in data. Its Parcel
 * constructor defers to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeCircleGetRewardModelInfo extends BaseRespModel {

    public ArrayList<TradeCircleYuanBaoModel> data;

    protected TradeCircleGetRewardModelInfo(Parcel in) {
        super(in);
    }
}
