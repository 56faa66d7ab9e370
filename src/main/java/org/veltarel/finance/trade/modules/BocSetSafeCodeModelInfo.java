/*
 * Response wrapper whose data field holds a BocSetSafeCodeModel; the Parcel constructor just
 * passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 设置安全校验码
 */
public class BocSetSafeCodeModelInfo extends BaseRespModel {
    public BocSetSafeCodeModel data;

    protected BocSetSafeCodeModelInfo(Parcel in) {
        super(in);
    }
}
