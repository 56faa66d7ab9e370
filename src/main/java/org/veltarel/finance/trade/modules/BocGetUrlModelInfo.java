/*
 * Response model whose data field holds one BocGetUrlBean; the protected constructor forwards the
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 交易地址
 */
public class BocGetUrlModelInfo extends BaseRespModel {


    protected BocGetUrlModelInfo(Parcel in) {
        super(in);
    }

    public BocGetUrlBean data;
}
