/*
 * Response wrapper whose data payload groups calendar entries: one top entry plus the finance,
 * wholiday and calendar lists, all built from FinanceCalendarModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class FinanceCalendarModuleInfo extends BaseRespModel {
    public FinanceDataModule data;

    public static class FinanceDataModule extends BaseModel {
        /**
         * 重要日子数据
         */
        public FinanceCalendarModule top;
        /**
         * 主要指定数据
         */
        public ArrayList<FinanceCalendarModule> finance;
        /**
         * 节假日数据
         */
        public ArrayList<FinanceCalendarModule> wholiday;
        /**
         * 财经日历日期
         */
        public ArrayList<FinanceCalendarModule> calendar;
    }
}
