/*
 * Response wrapper whose data is a TransferMoneyInModule. The protected constructor only passes
 * the Parcel upward.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 入金
 */
public class TransferMoneyInModuleInfo extends BaseRespModel {
    public TransferMoneyInModule data;

    protected TransferMoneyInModuleInfo(Parcel in) {
        super(in);
    }
}
