/*
 * Response wrapper for today's fills; data carries the module, and the Parcel constructor only
 * calls super.
 */
package org.veltarel.finance.guangxi.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 今日成交
 */
public class GXQueryTodaySuccessModuleInfo extends BaseRespModel {
    public GXQueryTodaySuccessModule data;

    protected GXQueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }
}
