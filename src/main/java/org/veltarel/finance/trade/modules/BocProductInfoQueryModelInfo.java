/*
 * Response wrapper whose data field holds a BocProductInfoBean; the Parcel constructor just passes
 * the parcel on to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 中行产品列表查询
 */
public class BocProductInfoQueryModelInfo extends BaseRespModel{
    public BocProductInfoBean data;

    protected BocProductInfoQueryModelInfo(Parcel in) {
        super(in);
    }
}
