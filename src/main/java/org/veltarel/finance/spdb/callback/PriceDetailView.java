/*
 * Declares a price detail screen's callbacks: a trade price model shown in summary form and in
 * detail form, plus refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.bean.TradePriceModel;

public interface PriceDetailView extends BaseView {
    public void showPriceInfo(TradePriceModel priceModel);

    public void showPriceDetailInfo(TradePriceModel priceModel);

    public void refreshPriceDetail();
}
