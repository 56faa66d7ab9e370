/*
 * Response model whose data field holds one AccountBean; the public constructor hands its Parcel
 * straight to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.api.AccountBean;

public class AccountModelInfo extends BaseRespModel {

    public AccountModelInfo(Parcel in) {
        super(in);
    }

    public AccountBean data;
}
