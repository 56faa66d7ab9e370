/*
 * Response model holding a name and a password string; the Parcel constructor only delegates to
 * BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class UserHuanXin extends BaseRespModel{
    public String name;
    public String password;

    protected UserHuanXin(Parcel in) {
        super(in);
    }
}
