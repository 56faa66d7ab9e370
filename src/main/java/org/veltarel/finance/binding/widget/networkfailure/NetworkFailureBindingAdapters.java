package org.veltarel.finance.binding.widget.networkfailure;

import android.view.View;

import org.ellalix.widget.NetworkFailureLayout;

/**
 * Binding adapters for a list page's failure / empty layout.
 */
public class NetworkFailureBindingAdapters {

    /** The retry button calls the listener with the layout. */
    public static void setRetryClick(final NetworkFailureLayout layout, final View.OnClickListener listener) {
        if (listener == null) {
            layout.setErrorClick(null);
            return;
        }
        layout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                listener.onClick(layout);
            }
        });
    }

    /**
     * Shows the layout when visibility is VISIBLE: with the retry button it is the network
     * failure, without it the empty result with its text.
     */
    public static void setEmptyState(NetworkFailureLayout layout, int visibility, int retryVisibility, String text) {
        layout.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            return;
        }
        if (retryVisibility == View.VISIBLE) {
            layout.setStatus(0);
        } else {
            layout.setEmtpyText(text);
            layout.setStatus(1);
        }
    }
}
