/*
 * Response type adding no fields; its Parcel constructor only delegates to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleReportModelInfo extends
        BaseRespModel {

    protected TradeCircleReportModelInfo(Parcel in) {
        super(in);
    }

}
