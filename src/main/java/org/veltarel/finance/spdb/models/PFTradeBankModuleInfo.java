/*
 * Response whose data is a list of bank models.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class PFTradeBankModuleInfo extends BaseRespModel{

    public ArrayList<PFTradeBankModel> data;
}
