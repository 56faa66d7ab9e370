/*
 * Response wrapper whose data field holds a BocSignRegisterBean; the Parcel constructor just
 * passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 用户签约地址
 */
public class BocSignRegisterModelInfo extends BaseRespModel{
    public BocSignRegisterBean data;

    protected BocSignRegisterModelInfo(Parcel in) {
        super(in);
    }

}
