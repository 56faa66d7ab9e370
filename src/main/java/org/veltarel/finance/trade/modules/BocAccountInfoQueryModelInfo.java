/*
 * Response model whose data field holds one BocAccountInfoBean; the protected constructor hands
 * the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 累计收益详情
 */
public class BocAccountInfoQueryModelInfo extends BaseRespModel {


    protected BocAccountInfoQueryModelInfo(Parcel in) {
        super(in);
    }

    public BocAccountInfoBean data;
}
