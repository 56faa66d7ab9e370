/*
 * Response wrapping the deferral fee and tradable-volume payload.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeDeferAndVolModuleInfo extends BaseRespModel {

    public PFTradeDeferAndVolModule data;
}
