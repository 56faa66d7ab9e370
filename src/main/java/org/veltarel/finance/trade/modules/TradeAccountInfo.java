/*
 * Response wrapper holding one TradeAccountModel in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeAccountInfo extends BaseRespModel {

    public TradeAccountModel data;

}
