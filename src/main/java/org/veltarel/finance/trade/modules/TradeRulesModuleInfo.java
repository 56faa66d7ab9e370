/*
 * Response wrapper whose data is a TradeRulesModule from the parent trade package. The constructor
 * only forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.TradeRulesModule;

public class TradeRulesModuleInfo extends BaseRespModel {
    public TradeRulesModule data;

    protected TradeRulesModuleInfo(Parcel in) {
        super(in);
    }
}
