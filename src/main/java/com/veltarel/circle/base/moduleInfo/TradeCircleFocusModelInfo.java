/*
 * Adds a public TradeCircleFocusModel data field to BaseRespModel; the protected Parcel
 * constructor only calls super and does not set data.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.base.module.TradeCircleFocusModel;

public class TradeCircleFocusModelInfo extends BaseRespModel {
    public TradeCircleFocusModel data;
    protected TradeCircleFocusModelInfo(Parcel in) {
        super(in);
    }
}
