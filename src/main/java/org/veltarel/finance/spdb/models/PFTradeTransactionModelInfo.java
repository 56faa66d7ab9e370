/*
 * Response holding one quote snapshot in data; its sole constructor passes a Parcel to the base.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeTransactionModelInfo extends BaseRespModel {

    public PFTradeTransactionModel data;

    protected PFTradeTransactionModelInfo(Parcel in) {
        super(in);
    }
}
