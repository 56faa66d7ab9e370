/*
 * Extends BaseRespModel rather than BaseModel and carries one TradePositionModule in data, which
 * is null until assigned.
 */
package org.veltarel.finance.analyse.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.person.module.TradePositionModule;

public class TradePositionModuleInfo extends BaseRespModel
{
    public TradePositionModule data;
}
