/*
 * Response wrapper whose data field carries a per-price trade breakdown.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradePriceInfo extends BaseRespModel {

    public TradePriceModel data;
}
