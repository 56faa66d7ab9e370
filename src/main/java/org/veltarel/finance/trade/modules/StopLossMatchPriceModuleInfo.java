/*
 * Response wrapper holding a single StopLossMatchPriceModule in data, built from a Parcel through
 * the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class StopLossMatchPriceModuleInfo extends BaseRespModel {

    public StopLossMatchPriceModule data;

    protected StopLossMatchPriceModuleInfo(Parcel in) {
        super(in);
    }
}
