/*
 * Wraps a calendar response whose payload groups finance entries, calendar entries, one top entry
 * and a holiday list, all built from FinanceCalendarModule.
 */
package com.veltarel.calendar.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class FinanceCalendarModuleInfo extends BaseRespModel {
    public FinanceDataModule data;

    public static class FinanceDataModule extends BaseModel {
        public ArrayList<FinanceCalendarModule> finance;

        public ArrayList<FinanceCalendarModule> calendar;

        public FinanceCalendarModule top;

        public ArrayList<FinanceCalendarModule> wholiday;
    }
}
