/*
 * Response wrapper holding the fund flow page in data; its Parcel constructor only calls super.
 */
package org.veltarel.finance.guangxi.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GXZiJinHistoryModuleInfo extends BaseRespModel {
    public GXZiJinHistoryModuleData data;

    protected GXZiJinHistoryModuleInfo(Parcel in) {
        super(in);
    }
}
