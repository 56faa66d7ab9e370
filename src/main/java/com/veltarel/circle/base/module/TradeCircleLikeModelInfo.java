/*
 * Adds nothing to BaseRespModel except a protected constructor that passes the Parcel to super.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

//点赞操作类
public class TradeCircleLikeModelInfo extends BaseRespModel{
    protected TradeCircleLikeModelInfo(Parcel in) {
        super(in);
    }
}
