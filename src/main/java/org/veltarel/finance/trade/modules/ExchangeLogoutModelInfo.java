/*
 * Response type for a logout call that declares no fields of its own.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 取消登陆
 */
public class ExchangeLogoutModelInfo extends BaseRespModel {

    protected ExchangeLogoutModelInfo(Parcel in) {
        super(in);
    }
}
