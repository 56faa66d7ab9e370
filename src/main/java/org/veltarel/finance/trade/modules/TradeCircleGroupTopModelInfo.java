/*
 * Response type with no fields of its own, only a Parcel constructor delegating to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleGroupTopModelInfo extends BaseRespModel {

    protected TradeCircleGroupTopModelInfo(Parcel in) {
        super(in);
    }
}
