/*
 * Response wrapper holding one TradeGoodsListModule in data, with a Parcel constructor delegating
 * to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeGoodsListModuleInfo extends BaseRespModel {

    public TradeGoodsListModule data;

    protected TradeGoodsListModuleInfo(Parcel in) {
        super(in);
    }


}
