/*
 * Fills in a network-failure layout and wires its retry button: the button and wrapper
 * visibilities take View constants such as VISIBLE or GONE, the caller supplies the message text
 * and image, and each click on the button is passed to the given listener.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.R;

public final class NetworkFailureHelper {
    public interface RetryClickListener {
        void onClick(View view);
    }

    public static void bind(NetworkFailureLayout view, int button, int layout, int ivFail, String errorText, final RetryClickListener listener) {
        ImageView iv = (ImageView) view.findViewById(R.id.iv_network_failure);
        view.findViewById(R.id.btn_network_failure).setVisibility(button);
        view.findViewById(R.id.lly_network_failure).setVisibility(layout);
        ((TextView) view.findViewById(R.id.tv_network_failure)).setText(errorText);
        iv.setImageResource(ivFail);
        view.findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so callers must pass one.
                listener.onClick(view);
            }
        });
    }
}
