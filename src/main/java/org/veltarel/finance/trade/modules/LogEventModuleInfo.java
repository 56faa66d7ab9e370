/*
 * BaseRespModel subclass whose data field holds a list of LogEventModule records.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class LogEventModuleInfo extends BaseRespModel {
    public ArrayList<LogEventModule> data;
}
