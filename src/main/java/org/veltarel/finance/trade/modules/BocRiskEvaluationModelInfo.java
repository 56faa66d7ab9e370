/*
 * Response wrapper whose data field holds a BocRiskEvaluationBean; the Parcel constructor just
 * passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des:
 * @描述 风险评估结果查询
 */
public class BocRiskEvaluationModelInfo extends BaseRespModel{
    public BocRiskEvaluationBean data;

    protected BocRiskEvaluationModelInfo(Parcel in) {
        super(in);
    }
}
