/*
 * Response wrapper carrying one account bean in data; its Parcel constructor only hands the parcel
 * to the base response class.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.api.AccountBean;

public class AccountModelInfo extends BaseRespModel {

    public AccountBean data;

    public AccountModelInfo(Parcel source) {
        super(source);
    }
}
