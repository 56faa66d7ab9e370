/*
 * Response wrapper holding today's order list in data; its Parcel constructor only calls super.
 */
package org.veltarel.finance.guangxi.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GXTradeHomeAbortModuleInfo extends BaseRespModel {
    public GXTradeHomeAbortModule data;

    protected GXTradeHomeAbortModuleInfo(Parcel in) {
        super(in);
    }
}
