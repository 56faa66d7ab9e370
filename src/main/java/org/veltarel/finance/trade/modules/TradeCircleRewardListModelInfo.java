/*
 * Response wrapper whose data is a list of TradeCircleRewardCommentModel entries; its Parcel
 * constructor only delegates to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeCircleRewardListModelInfo extends BaseRespModel {

    public ArrayList<TradeCircleRewardCommentModel> data;

    protected TradeCircleRewardListModelInfo(Parcel in) {
        super(in);
    }
}
