/*
 * Response model whose data field holds one BocCurrentRecordModel; the protected constructor
 * forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 交易流水
 */
public class BocCurrentRecordModelInfo extends BaseRespModel {


    protected BocCurrentRecordModelInfo(Parcel in) {
        super(in);
    }

    public BocCurrentRecordModel data;
}
