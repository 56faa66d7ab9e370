/*
 * Response wrapper carrying one account-opening status record in data, which starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeOpenAccountStatusModuleInfo extends BaseRespModel {

    public PFTradeOpenAccountStatusModel data;
}
