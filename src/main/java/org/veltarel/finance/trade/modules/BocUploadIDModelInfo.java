/*
 * Response wrapper whose data field holds a BocUploadModel; the Parcel constructor only forwards
 * the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class BocUploadIDModelInfo extends BaseRespModel{
    public BocUploadModel data;

    protected BocUploadIDModelInfo(Parcel in) {
        super(in);
    }
}
