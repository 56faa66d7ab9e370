/*
 * Response model whose data field holds one BocCurrentChangeRegularBean; the protected constructor
 * forwards the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 转定期
 */
public class BocCurrentChangeRegularModelInfo extends BaseRespModel {


    protected BocCurrentChangeRegularModelInfo(Parcel in) {
        super(in);
    }

    public BocCurrentChangeRegularBean data;
}
