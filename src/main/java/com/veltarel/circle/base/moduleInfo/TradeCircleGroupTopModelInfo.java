/*
 * Adds no fields to BaseRespModel; the protected Parcel constructor only passes the Parcel to
 * super.
 */
package com.veltarel.circle.base.moduleInfo;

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
