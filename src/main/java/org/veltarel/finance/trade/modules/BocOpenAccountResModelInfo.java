/*
 * Response model whose data field holds one BocOpenAccountResBean; the protected constructor
 * passes the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 开户查询
 */
public class BocOpenAccountResModelInfo extends BaseRespModel {


    protected BocOpenAccountResModelInfo(Parcel in) {
        super(in);
    }

    public BocOpenAccountResBean data;
}
