/*
 * BaseRespModel subclass whose data field holds one QueryHistoryModule; the constructor forwards a
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class QueryHistoryModuleInfo extends BaseRespModel {

    public QueryHistoryModule data;

    protected QueryHistoryModuleInfo(Parcel in) {
        super(in);
    }
}
