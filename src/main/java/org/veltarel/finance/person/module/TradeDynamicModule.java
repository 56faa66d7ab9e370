/*
 * Wraps dynamicList, a list of TradeDynamicItemModule entries; it stays null until filled.
 */
package org.veltarel.finance.person.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 主人动态列表
 *
 */
public class TradeDynamicModule extends BaseModel {

    public List<TradeDynamicItemModule> dynamicList;
}
