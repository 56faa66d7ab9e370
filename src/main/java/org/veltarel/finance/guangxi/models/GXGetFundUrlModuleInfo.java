/*
 * Response wrapper carrying the url model in data; its Parcel constructor only calls super.
 */
package org.veltarel.finance.guangxi.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GXGetFundUrlModuleInfo extends BaseRespModel {
    public GXGetFundUrlModel data;

    protected GXGetFundUrlModuleInfo(Parcel in) {
        super(in);
    }
}
