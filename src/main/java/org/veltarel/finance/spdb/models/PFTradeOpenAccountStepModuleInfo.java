/*
 * Response wrapper carrying one account-opening step record in data, which starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeOpenAccountStepModuleInfo extends BaseRespModel {

    public PFTradeOpenAccountStepModel data;
}
