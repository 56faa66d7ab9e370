/*
 * Response wrapper whose data is a list of TransferBankModule cards. The constructor only hands
 * the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 银行卡接口请求
 */
public class TransferBankModuleInfo extends BaseRespModel {
    public ArrayList<TransferBankModule> data;

    protected TransferBankModuleInfo(Parcel in) {
        super(in);
    }
}
