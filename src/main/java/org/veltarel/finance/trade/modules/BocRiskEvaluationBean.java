package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 风险评估结果查询
 */
public class BocRiskEvaluationBean extends BaseModel{
    //编码
    public String code = "";
}
