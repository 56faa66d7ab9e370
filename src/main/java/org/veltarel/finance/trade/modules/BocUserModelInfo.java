/*
 * Response wrapper whose data field holds a BocUserInfoBean; the Parcel constructor only forwards
 * the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 中行用户信息
 */
public class BocUserModelInfo extends BaseRespModel{
    public BocUserInfoBean data;
    protected BocUserModelInfo(Parcel in) {
        super(in);
    }
}
