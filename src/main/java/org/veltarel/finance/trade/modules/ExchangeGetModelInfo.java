/*
 * Response wrapper whose data holds one ExchangeModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ExchangeGetModelInfo extends BaseRespModel {

    public ExchangeModel data;

    protected ExchangeGetModelInfo(Parcel in) {
        super(in);
    }
}
