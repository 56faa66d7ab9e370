/*
 * Response model holding one BankCardBean in data, with a public constructor that forwards a
 * Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.BankCardBean;

public class BankCardModelInfo extends BaseRespModel {
    public BankCardModelInfo(Parcel in) {
        super(in);
    }

    public BankCardBean data;
}
