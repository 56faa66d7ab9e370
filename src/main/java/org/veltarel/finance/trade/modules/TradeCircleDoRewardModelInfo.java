/*
 * Response type with no fields of its own. Its Parcel constructor defers entirely to the
 * superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleDoRewardModelInfo extends BaseRespModel {

    protected TradeCircleDoRewardModelInfo(Parcel in) {
        super(in);
    }
}
