/*
 * Adds an ArrayList<Object> data field to BaseRespModel; the protected Parcel constructor only
 * calls super and leaves data unset.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeCircleGetRewardModelInfo extends BaseRespModel {
    public ArrayList<Object> data;

    protected TradeCircleGetRewardModelInfo(Parcel in) {
        super(in);
    }
}
