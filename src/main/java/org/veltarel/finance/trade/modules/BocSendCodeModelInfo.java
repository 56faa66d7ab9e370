/*
 * Response wrapper whose data is a plain BaseBocModel with no extra fields; the Parcel constructor
 * just passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 发送验证码的返回Model
 */
public class BocSendCodeModelInfo extends BaseRespModel{
    public BaseBocModel data;

    protected BocSendCodeModelInfo(Parcel in) {
        super(in);
    }
}
