/*
 * Response model whose data field holds one BocBankModule; the protected constructor forwards the
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 银行接口
 */
public class BocBankModuleInfo extends BaseRespModel {


    protected BocBankModuleInfo(Parcel in) {
        super(in);
    }

    public BocBankModule data;
}
