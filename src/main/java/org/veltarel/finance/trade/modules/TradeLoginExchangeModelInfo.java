/*
 * Response wrapper whose data is a list of TradeLoginExchangeModel. Its protected constructor only
 * forwards the Parcel to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeLoginExchangeModelInfo extends BaseRespModel {
    public ArrayList<TradeLoginExchangeModel> data;

    protected TradeLoginExchangeModelInfo(Parcel in) {
        super(in);
    }
}
