/*
 * Adds an untyped ArrayList<Object> data field to BaseRespModel; the Parcel constructor leaves it
 * unset and only calls super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

//奖励列表
public class TradeCircleRewardListModelInfo extends BaseRespModel {
    public ArrayList<Object> data;

    protected TradeCircleRewardListModelInfo(Parcel in) {
        super(in);
    }
}
