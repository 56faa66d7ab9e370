/*
 * Response whose data is a single risk-rule text string, empty by default.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeRiskRuleTextModel extends BaseRespModel {

    public String data="";
}
