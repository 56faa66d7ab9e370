/*
 * Response wrapper for the account summary model. Its public Parcel constructor defers to the base
 * class and leaves data unset.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTradeHomeMineModuleInfo extends BaseRespModel {
    public ZDFuturesTradeHomeMineModule data;

    public ZDFuturesTradeHomeMineModuleInfo(Parcel in) {
        super(in);
    }
}
