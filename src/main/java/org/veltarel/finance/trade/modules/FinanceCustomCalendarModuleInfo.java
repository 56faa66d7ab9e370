/*
 * Response wrapper whose data holds one FinanceCustomCalendarModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class FinanceCustomCalendarModuleInfo extends BaseRespModel {
    public FinanceCustomCalendarModule data;

    public FinanceCustomCalendarModuleInfo() {
    }
}
