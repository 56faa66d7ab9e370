/*
 * Response wrapper holding a list of TradeHomeAbortModule rows in data, null until assigned.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeHomeAbortModuleInfo extends BaseRespModel {

    public ArrayList<TradeHomeAbortModule> data;

    protected TradeHomeAbortModuleInfo(Parcel in) {
        super(in);
    }
}
