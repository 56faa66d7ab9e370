/*
 * Adds nothing to BaseRespModel except a protected constructor that forwards the Parcel to super.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleDeFriendModelInfo extends BaseRespModel{

    protected TradeCircleDeFriendModelInfo(Parcel in) {
        super(in);
    }
}
