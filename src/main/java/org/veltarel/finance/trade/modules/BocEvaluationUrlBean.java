/*
 * Model holding a single url string that starts empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 风险测评结果url
 */
public class BocEvaluationUrlBean extends BaseBocModel {
    public String url = "";
}
