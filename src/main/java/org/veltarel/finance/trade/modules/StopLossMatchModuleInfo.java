/*
 * Response wrapper carrying a list of StopLossMatchModule records in data, which is null until
 * assigned.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class StopLossMatchModuleInfo extends BaseRespModel {

    public ArrayList<StopLossMatchModule> data;

    protected StopLossMatchModuleInfo(Parcel in) {
        super(in);
    }
}
