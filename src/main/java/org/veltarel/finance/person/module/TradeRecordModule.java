/*
 * Wraps LoopResult, the row list that showRecord displays and appends its footer row to.
 */
package org.veltarel.finance.person.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 成交记录
 */
public class TradeRecordModule extends BaseModel {

    public List<TradeRecordItemModule> LoopResult;
}
