/*
 * Error or empty-state list row built on the network-error layout. When retry is enabled, its
 * message is replaced with the given text. Tapping the message reports the retry flag to the
 * listener.
 */
package org.veltarel.finance.simulation.adapters;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

public class SLNetErrorItem implements ItemRenderer {
    private boolean retryEnabled = false;

    private RetryListener listener;

    private String emptyText = "当前无持仓";

    public SLNetErrorItem(RetryListener listener) {
        // Retry is off here, so the layout's own message stays, and the default text is stored but
        // not shown.
        this(listener, false, "当前无持仓");
    }

    public SLNetErrorItem(RetryListener listener, boolean retryEnabled, String emptyText) {
        this.listener = listener;
        this.retryEnabled = retryEnabled;
        this.emptyText = emptyText;
    }

    @Override
    public void onBind(Object itemHolder, Object o, final int position) {
    }

    @Override
    public void onViewCreated2(final View view) {
        // The custom text appears only when retryEnabled is true; otherwise the layout's text
        // remains.
        if (retryEnabled) {
            TextView network_failure = (TextView) view.findViewById(R.id.tv_network_failure);
            network_failure.setText(emptyText);
        }

        view.findViewById(R.id.tv_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The retryEnabled flag is passed on as the listener's isGoFutures argument.
                    listener.onRetry(v, retryEnabled);
                }
            }
        });
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_item_trade_net_error;
    }

    public interface RetryListener {
        void onRetry(View view, boolean isGoFutures);
    }


}
