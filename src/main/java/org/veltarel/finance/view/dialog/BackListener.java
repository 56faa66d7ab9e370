/*
 * Callback that CenterImagePopup runs when its image is tapped.
 */
package org.veltarel.finance.view.dialog;

public interface BackListener {
    void back();
}
