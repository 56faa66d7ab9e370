/*
 * Response wrapping the authorization payload; it declares no constructor of its own.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeAuthzModuleInfo extends BaseRespModel {

    public PFTradeAuthzModule data;
}
