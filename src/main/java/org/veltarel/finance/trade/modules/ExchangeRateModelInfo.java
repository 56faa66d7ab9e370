/*
 * Response wrapper whose nested data object holds a single rate as a double.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ExchangeRateModelInfo extends BaseRespModel {

    public Hold data;

    public static class Hold extends BaseRespModel {

        public double rate;
    }

    public ExchangeRateModelInfo(Parcel in) {
        super(in);
    }
}
