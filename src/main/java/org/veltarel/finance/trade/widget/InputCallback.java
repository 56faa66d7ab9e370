/*
 * Callback pair for reporting changed input text and a cleared input.
 */
package org.veltarel.finance.trade.widget;

public interface InputCallback {
    void onInputChanged(CharSequence str);

    void onClear();
}
