/*
 * Response wrapper carrying a UserBean in data; it can only be built from a Parcel through the
 * protected constructor.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.UserBean;

public class LoginModuleInfo extends BaseRespModel{
    
    public UserBean data;

    protected LoginModuleInfo(Parcel in) {
        super(in);
    }

}
