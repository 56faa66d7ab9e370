package org.veltarel.finance.binding.adapters.network;

import org.ellalix.widget.NetworkFailureLayout;

/**
 * Binding adapter for a list screen's failure layout.
 */
public class NetworkFailureBindingAdapters {

    /**
     * Shows or hides the layout; a nonzero icon and a text, when given, replace the empty-state
     * ones.
     */
    public static void setState(NetworkFailureLayout layout, int visibility, int emptyIcon, String emptyText) {
        if (emptyIcon != 0) {
            layout.setEmptySrc(emptyIcon);
        }
        if (emptyText != null) {
            layout.setEmtpyText(emptyText);
        }
        layout.setVisibility(visibility);
    }
}
