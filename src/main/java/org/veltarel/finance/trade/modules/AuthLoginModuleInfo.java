/*
 * Login response model whose data field holds one AuthLoginModel; its protected constructor passes
 * the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 用户登录返回模型
 */
public class AuthLoginModuleInfo extends BaseRespModel {

    protected AuthLoginModuleInfo(Parcel in) {
        super(in);
    }

    public AuthLoginModel data;
}
