/*
 * Response wrapper carrying a UserBean in data; it has a public no-argument constructor as well as
 * the protected Parcel one.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.UserBean;

public class Login1ModuleInfo extends BaseRespModel {
    
    public UserBean data;

    protected Login1ModuleInfo(Parcel in) {
        super(in);
    }

    public Login1ModuleInfo(){}

}
