/*
 * Adds showLoading and hideLoading to the callbacks inherited from SLQuoteBaseView.
 */
package org.veltarel.finance.simulation.quote.view;

public interface SLQuoteView extends SLQuoteBaseView{

    void showLoading();

    void hideLoading();


}
