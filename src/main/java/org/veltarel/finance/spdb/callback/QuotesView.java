/*
 * Fixes TradeHomeView's data type to QuotesBean and adds a direct bean display.
 */
package org.veltarel.finance.spdb.callback;

import org.veltarel.finance.bean.QuotesBean;

public interface QuotesView extends TradeHomeView<QuotesBean> {
    void showQuotesBean(QuotesBean bean);
}
