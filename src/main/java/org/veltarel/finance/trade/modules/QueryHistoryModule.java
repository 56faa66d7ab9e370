/*
 * History group with a date, a count and a list of QueryHistoryRecordModule records.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：抽象的记录对象
 */
public class QueryHistoryModule extends BaseModel {

    public String date;

    public int num;

    public ArrayList<QueryHistoryRecordModule> arrays;
}
