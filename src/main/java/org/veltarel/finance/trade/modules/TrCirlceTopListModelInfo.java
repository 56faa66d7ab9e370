/*
 * Response type that carries a TrCircleTopListModel in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TrCirlceTopListModelInfo extends BaseRespModel {
    public TrCircleTopListModel data;
}
