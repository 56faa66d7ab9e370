/*
 * Holds an exchange's code, icon and name as Strings, each starting as an empty string rather than
 * null.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

public class MT4TradeAccountModel extends BaseModel
{
    public String exchangeCode="";
    public String exchangeIcon="";
    public String exchangeName="";
}
