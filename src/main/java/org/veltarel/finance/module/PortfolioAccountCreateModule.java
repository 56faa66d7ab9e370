/*
 * Account id and name returned when a portfolio account is created.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortfolioAccountCreateModule extends BaseModel {
    public String id = "";
    public String accountName = "";

}
