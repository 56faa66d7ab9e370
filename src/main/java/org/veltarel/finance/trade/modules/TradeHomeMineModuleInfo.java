/*
 * Response wrapper holding one TradeHomeMineModule in data; its Parcel constructor is public and
 * delegates to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 我的持仓
 */
public class TradeHomeMineModuleInfo extends BaseRespModel {

    public TradeHomeMineModule data;

    public TradeHomeMineModuleInfo(Parcel in) {
        super(in);
    }


}
