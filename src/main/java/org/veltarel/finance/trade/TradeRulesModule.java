/*
 * Model holding a list of quote rule items, each a name, a value and an integer type, defaulting
 * to empty rather than null.
 */
package org.veltarel.finance.trade;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TradeRulesModule extends BaseModel {
    public List<QuoteRuleItem> quoteRuleItems = new ArrayList<>();

    public static class QuoteRuleItem extends BaseModel {
        public String ruleName = "";
        public String ruleValue = "";
        public int itemType = 0;
    }
}
