/*
 * Response model whose data field is typed as BaseBocModel itself, not a subclass; the protected
 * constructor passes the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 开户状态
 */
public class BocGetOpenStatusModelInfo extends BaseRespModel {


    protected BocGetOpenStatusModelInfo(Parcel in) {
        super(in);
    }

    public BaseBocModel data;
}
