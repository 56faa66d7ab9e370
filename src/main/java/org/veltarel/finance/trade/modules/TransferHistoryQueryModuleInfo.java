/*
 * Response wrapper whose data is a single TransferHistoryQueryModule. The constructor only
 * forwards the Parcel to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 资金流水查询
 */
public class TransferHistoryQueryModuleInfo extends BaseRespModel {
    public TransferHistoryQueryModule data;

    protected TransferHistoryQueryModuleInfo(Parcel in) {
        super(in);
    }
}
