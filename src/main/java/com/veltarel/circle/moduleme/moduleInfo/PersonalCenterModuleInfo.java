/*
 * Response wrapper carrying one personal center model in data; the Parcel constructor only hands
 * the parcel to the base response class.
 */
package com.veltarel.circle.moduleme.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.moduleme.module.PersonalCenterModule;

public class PersonalCenterModuleInfo extends BaseRespModel {

    public PersonalCenterModuleInfo(Parcel source) {
        super(source);
    }
    public PersonalCenterModule data;

    @Override
    public String toString() {
        // Prints data=null when no model is set.
        return "PersonalCenterModuleInfo{" +
                "data=" + data +
                '}';
    }
}
