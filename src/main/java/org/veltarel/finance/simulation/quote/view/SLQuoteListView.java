/*
 * Declares no methods of its own and inherits everything from SLQuoteBaseView.
 */
package org.veltarel.finance.simulation.quote.view;

public interface SLQuoteListView extends SLQuoteBaseView {

}
