/*
 * Holds one page of ZDFuturesQueryTodaySuccessModule rows together with positionStr and nextPage.
 * nextPage is 0 until set.
 */
package org.veltarel.finance.futures.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryTodaySuccessModuleData extends BaseModel {
    public String positionStr = "";
    public int nextPage;
    public List<ZDFuturesQueryTodaySuccessModule> array;

}
