/*
 * Groups flow records under one date string. num is stored separately and is not derived from the
 * size of arrays anywhere in this code.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 资金流水查询
 */
public class TransferHistoryQueryModule extends BaseModel {
    public String date;
    public int num;
    public ArrayList<TransferHistoryQueryRecordModule> arrays;
}
