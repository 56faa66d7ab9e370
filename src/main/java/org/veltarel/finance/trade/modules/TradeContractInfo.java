/*
 * Response type that adds nothing to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeContractInfo extends BaseRespModel {
}
