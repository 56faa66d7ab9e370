/*
 * Declares the callbacks for a market-to-bank transfer screen: showing the transfer info, showing
 * and hiding loading, and a refresh request.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferMarketToBankInfo;

public interface MarketToBankView extends BaseView {
    public void showMarketToBank(TransferMarketToBankInfo info);

    public void showMarketToBankLoading();

    public void hideMarketToBankLoading();

    public void refreshMarketToBank();
}
