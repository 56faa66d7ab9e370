/*
 * BaseRespModel subclass with no fields of its own; the constructor forwards a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ModifyPwdModuleInfo extends BaseRespModel {

    protected ModifyPwdModuleInfo(Parcel in) {
        super(in);
    }
}
