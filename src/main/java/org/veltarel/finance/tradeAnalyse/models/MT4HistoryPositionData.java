/*
 * Wraps a list of MT4HistoryPositionModel rows; list is null until assigned.
 */
package org.veltarel.finance.tradeAnalyse.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class MT4HistoryPositionData extends BaseModel {
    public List<MT4HistoryPositionModel> list;
}
