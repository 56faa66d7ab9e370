/*
 * Response wrapper whose data is one TypeQuotesModel. The protected constructor only forwards the
 * Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 币金种类，消息提醒种类
 */
public class TypeQuotesModelInfo extends BaseRespModel {
    public TypeQuotesModel data;

    protected TypeQuotesModelInfo(Parcel in) {
        super(in);
    }
}
