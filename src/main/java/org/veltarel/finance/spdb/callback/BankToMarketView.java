/*
 * Declares the callbacks for a bank-to-market transfer screen: showing the transfer info, showing
 * and hiding loading, and refreshing.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferBankToMarketInfo;

public interface BankToMarketView extends BaseView {
    public void showBankToMarket(TransferBankToMarketInfo info);

    public void showBankToMarketLoading();

    public void hideBankToMarketLoading();

    public void refreshBankToMarket();
}
