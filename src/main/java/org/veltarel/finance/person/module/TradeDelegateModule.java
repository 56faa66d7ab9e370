/*
 * Wraps LoopResult, a list of TradeDelegateItemModule entries; it stays null until filled.
 */
package org.veltarel.finance.person.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 当日委托结构解析
 *
 */
public class TradeDelegateModule extends BaseModel {

    public List<TradeDelegateItemModule> LoopResult;
}
