/*
 * Response model whose data field holds one BocCurrentTransactionBean; the protected constructor
 * passes its Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 当日成交
 */
public class BocCurrentTransactionModuleInfo extends BaseRespModel {
    protected BocCurrentTransactionModuleInfo(Parcel in) {
        super(in);
    }

    public BocCurrentTransactionBean data;
}
