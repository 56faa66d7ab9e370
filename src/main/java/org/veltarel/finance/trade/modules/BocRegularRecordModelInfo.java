/*
 * Response wrapper whose data field holds a BocRegularRecordModel; the Parcel constructor just
 * passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 查询购买记录列表
 */
public class BocRegularRecordModelInfo extends BaseRespModel{
    public BocRegularRecordModel data;

    protected BocRegularRecordModelInfo(Parcel in) {
        super(in);
    }
}
