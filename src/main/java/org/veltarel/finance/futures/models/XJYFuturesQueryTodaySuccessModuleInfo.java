/*
 * Reply whose data is a list of XJYFuturesQueryTodaySuccessModule records, null until set.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class XJYFuturesQueryTodaySuccessModuleInfo extends BaseRespModel {

    public List<XJYFuturesQueryTodaySuccessModule> data;

}
