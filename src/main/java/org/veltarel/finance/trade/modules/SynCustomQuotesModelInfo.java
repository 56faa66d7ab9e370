/*
 * Response wrapper holding one SynCustomQuotesModel in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class SynCustomQuotesModelInfo extends BaseRespModel {

    public SynCustomQuotesModel data;
}
