/*
 * Response model whose data field holds one Boc3rdParamBean; the protected constructor forwards
 * the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * ebank大额参数
 */
public class Boc3rdParamModelInfo extends BaseRespModel {
    protected Boc3rdParamModelInfo(Parcel in) {
        super(in);
    }

    public Boc3rdParamBean data;
}
