/*
 * Response model whose data field holds one BocAccountStateBean; the protected constructor
 * forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 账户状态
 */
public class BocAccountStateModelInfo extends BaseRespModel {


    protected BocAccountStateModelInfo(Parcel in) {
        super(in);
    }

    public BocAccountStateBean data;
}
