/*
 * Response wrapper whose data is an ArrayList of StopLossMarketPositionModule rows; the Parcel
 * constructor only delegates to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class StopLossMarketPositionModuleInfo extends BaseRespModel{
    public ArrayList<StopLossMarketPositionModule> data;

    protected StopLossMarketPositionModuleInfo(Parcel source) {
        super(source);
    }
}
