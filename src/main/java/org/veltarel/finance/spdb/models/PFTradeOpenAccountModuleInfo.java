/*
 * Response wrapping the account-opening result; no constructor of its own.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeOpenAccountModuleInfo extends BaseRespModel{

    public PFTradeOpenAccountModel data;
}
