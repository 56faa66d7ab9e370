/*
 * Response model whose data field is typed as the base BaseBocModel, not a subclass; the protected
 * constructor forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 验证验证码
 */
public class BocCheckCaptchaModelInfo extends BaseRespModel {


    protected BocCheckCaptchaModelInfo(Parcel in) {
        super(in);
    }

    public BaseBocModel data;
}
