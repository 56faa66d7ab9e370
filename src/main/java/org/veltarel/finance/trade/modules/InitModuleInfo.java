/*
 * Response wrapper whose data holds one InitModule.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class InitModuleInfo extends BaseRespModel {
    public InitModule data;

    protected InitModuleInfo(Parcel in) {
        super(in);
    }
}
