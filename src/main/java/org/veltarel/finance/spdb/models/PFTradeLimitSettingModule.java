/*
 * Result of setting a risk-control rule, holding only the rule id.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeLimitSettingModule extends BaseModel {

    public String ruleId = "";//风控规则id
}
