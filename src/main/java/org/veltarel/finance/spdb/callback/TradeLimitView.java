/*
 * Fixes TradeHomeView's data type to the mine module info, so showData receives it. It adds limit
 * info, a limit warning, tagged error and message notices, refresh, and clear.
 */
package org.veltarel.finance.spdb.callback;

import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;

public interface TradeLimitView extends TradeHomeView<PFTradeHomeMineModuleInfo> {
    /** 展示限仓金额信息 */
    public void showLimitInfo(PFTradeLimitSettingModuleInfo limitInfo);

    /** 展示限仓自动清仓的提醒信息 */
    public void showLimitWarning(String warning);

    public void showLimitError(String tag);

    public void showLimitMessage(String tag);

    public void refreshLimit();

    public void clearLimit();
}
