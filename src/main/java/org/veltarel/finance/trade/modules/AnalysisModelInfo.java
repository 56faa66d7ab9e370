/*
 * Response model whose data field holds one AnalysisModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class AnalysisModelInfo extends BaseRespModel {
    public AnalysisModel data;
}
