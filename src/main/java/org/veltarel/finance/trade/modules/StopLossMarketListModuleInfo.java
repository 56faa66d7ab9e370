/*
 * Response wrapper whose data is a list of StopLossMarketListModule entries; data has no
 * initializer, so it is null until filled.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class StopLossMarketListModuleInfo extends BaseRespModel {

    public ArrayList<StopLossMarketListModule> data;

    protected StopLossMarketListModuleInfo(Parcel in) {
        super(in);
    }
}
