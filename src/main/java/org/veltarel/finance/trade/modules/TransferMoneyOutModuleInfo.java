/*
 * Response wrapper whose data is a list of TransferMoneyOutModule, a type that declares no fields
 * of its own.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 出金
 */
public class TransferMoneyOutModuleInfo extends BaseRespModel {
    public ArrayList<TransferMoneyOutModule> data;

    protected TransferMoneyOutModuleInfo(Parcel in) {
        super(in);
    }
}
