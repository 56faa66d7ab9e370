/*
 * Holds a list of record strings.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class HistoryRecordModelInfo extends BaseModel {
    public List<String> records;
}
