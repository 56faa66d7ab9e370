/*
 * Response wrapper whose data field carries a single TradeCircleModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeCircleModuleInfo extends
        BaseRespModel {

    public TradeCircleModule data;

}
