/*
 * Holds three string values, each starting as an empty string rather than null.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 获取当前板块实时行情
 */

public class QuotoCategoryModule extends BaseModel {

    public String Ratio = "";
    public String MinTrade = "";
    public String FinanceID = "";
}
