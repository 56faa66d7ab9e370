/*
 * Adds no fields to BaseRespModel; its protected Parcel constructor just hands the Parcel to it.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/*
* 群置顶
* */
public class TradeCircleGroupTopModelInfo extends BaseRespModel {

    protected TradeCircleGroupTopModelInfo(Parcel in) {
        super(in);
    }
}
