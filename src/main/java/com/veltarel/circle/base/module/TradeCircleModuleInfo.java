/*
 * Adds a public TradeCircleModule data field to BaseRespModel, with no constructor of its own.
 */
package com.veltarel.circle.base.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleModuleInfo extends BaseRespModel{

    public TradeCircleModule data;

}
