/*
 * Response model whose data field holds one BocEvaluationUrlBean; the protected constructor passes
 * the Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 风险测评结果url
 */
public class BocEvaluationUrlModelInfo extends BaseRespModel {


    protected BocEvaluationUrlModelInfo(Parcel in) {
        super(in);
    }

    public BocEvaluationUrlBean data;
}
