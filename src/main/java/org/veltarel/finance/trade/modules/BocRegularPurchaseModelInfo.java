/*
 * Response wrapper whose data field holds a BocRegularPurchaseBean; the Parcel constructor just
 * passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 定期购买结果
 */
public class BocRegularPurchaseModelInfo extends BaseRespModel{
    public BocRegularPurchaseBean data;

    protected BocRegularPurchaseModelInfo(Parcel in) {
        super(in);
    }
}
