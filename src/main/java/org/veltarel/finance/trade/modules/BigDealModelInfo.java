/*
 * Response model whose data field holds one BigDealModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class BigDealModelInfo extends BaseRespModel {
    public BigDealModel data;
}
