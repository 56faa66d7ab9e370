/*
 * Wraps a list of trade dynamic items under entrustList; the list is null until assigned.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.finance.person.module.TradeDynamicItemModule;
import org.veltarel.netmodel.BaseModel;

/**
 * 我的交易动态里面获取的牛人交易的实体bean,其中，最新7条交易动态的list
 */

public class TradeTalentDelegateModule extends BaseModel {

    public List<TradeDynamicItemModule> entrustList;
}
