/*
 * Response model whose data field holds one BocLoginBean; the protected constructor forwards the
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * ebank登录
 */
public class BocLoginModelInfo extends BaseRespModel {


    protected BocLoginModelInfo(Parcel in) {
        super(in);
    }

    public BocLoginBean data;
}
