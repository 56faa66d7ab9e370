/*
 * Declares the transfer page's callbacks on the trade screen: transfer info, show and hide
 * loading, an empty state, and refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TradeHomeTransferInfo;

/**
 * Description:交易页面的转账页
 */
public interface TradeTransferView extends BaseView {

    public void showTransferInfo(TradeHomeTransferInfo info);

    public void showTransferLoading();

    public void hideTransferLoading();

    public void showTransferEmpty();

    public void refreshTransfer();
}
