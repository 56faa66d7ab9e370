/*
 * Response wrapper whose data is a TradeModifyInfoModel. The protected constructor only hands the
 * Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 资料修改请求
 */
public class TradeModifyInfoModelInfo extends BaseRespModel {
    public TradeModifyInfoModel data;

    protected TradeModifyInfoModelInfo(Parcel in) {
        super(in);
    }
}
