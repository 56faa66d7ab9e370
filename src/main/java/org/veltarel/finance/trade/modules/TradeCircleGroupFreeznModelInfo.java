/*
 * Response type with no fields of its own. Its Parcel constructor only calls the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleGroupFreeznModelInfo extends BaseRespModel {


    protected TradeCircleGroupFreeznModelInfo(Parcel in) {
        super(in);
    }
}
