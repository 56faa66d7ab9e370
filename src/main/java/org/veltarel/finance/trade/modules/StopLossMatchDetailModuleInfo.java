/*
 * Response wrapper carrying one StopLossMatchDetailModule in data; it is built from a Parcel
 * through the base class.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class StopLossMatchDetailModuleInfo extends BaseRespModel {
    public StopLossMatchDetailModule data;

    protected StopLossMatchDetailModuleInfo(Parcel source) {
        super(source);
    }
}
