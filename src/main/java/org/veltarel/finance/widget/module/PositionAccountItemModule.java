/*
 * Holds one position account row with its name, currency, floating profit and loss, reference
 * value and percentage, plus a checked flag.
 */
package org.veltarel.finance.widget.module;

import org.veltarel.netmodel.BaseModel;

public class PositionAccountItemModule extends BaseModel {
    public String id;
    public String accountName;
    public String currency;
    public String floatingProfitAndLoss;
    public String theReferenceValue;
    public String floatingProfitAndLossPercentage;
    public boolean isChecked;

    /**
     * Each string field starts empty rather than null, and isChecked keeps Java's default false.
     */
    public PositionAccountItemModule() {
        id = "";
        accountName = "";
        currency = "";
        floatingProfitAndLoss = "";
        theReferenceValue = "";
        floatingProfitAndLossPercentage = "";
    }
}
