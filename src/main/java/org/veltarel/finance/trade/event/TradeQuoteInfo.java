/*
 * TradeBaseInfo subclass carrying one CurQuoteLayout.QuoteData reference, which is null until it
 * is assigned.
 */
package org.veltarel.finance.trade.event;

import org.veltarel.finance.trade.widget.CurQuoteLayout;

public class TradeQuoteInfo extends TradeBaseInfo {
    public CurQuoteLayout.QuoteData quoteCallback;
}
