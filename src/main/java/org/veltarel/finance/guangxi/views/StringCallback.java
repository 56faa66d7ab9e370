/*
 * Callback pair that passes a string on selection and on confirmation.
 */
package org.veltarel.finance.guangxi.views;

public interface StringCallback {
    void onSelect(String select);

    void onConfirm(String confirm);
}
