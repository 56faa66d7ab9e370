/*
 * Response wrapper whose data is a UserBean. A public no-argument constructor lets code build one
 * directly, and a public Parcel constructor forwards to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.UserBean;

/**
 * 账户信息
 */
public class UserModelInfo extends BaseRespModel {
    public UserBean data;

    public UserModelInfo() {
        super();
    }

    public UserModelInfo(Parcel in) {
        super(in);
    }
}
