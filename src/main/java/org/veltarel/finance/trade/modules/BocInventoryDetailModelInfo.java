/*
 * Response model whose data field holds one BocInventoryDetailBean; the protected constructor
 * passes the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 库存详情
 */
public class BocInventoryDetailModelInfo extends BaseRespModel {


    protected BocInventoryDetailModelInfo(Parcel in) {
        super(in);
    }

    public BocInventoryDetailBean data;
}
