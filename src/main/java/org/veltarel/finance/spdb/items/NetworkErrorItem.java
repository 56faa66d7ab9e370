/*
 * Renders an error row with a single action button. When showFailureHint is true, the message,
 * button text and image switch to an empty-holdings state ("no positions right now", "go place an
 * order"); otherwise the layout's own content stays. A click returns the same flag to
 * OnActionListener, so one callback can tell a retry apart from a request to go trade.
 */
package org.veltarel.finance.spdb.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

public class NetworkErrorItem implements ItemRenderer {

    private OnActionListener listener;
    private boolean showFailureHint = false;

    public NetworkErrorItem(OnActionListener listener, boolean showFailureHint) {
        this.listener = listener;
        this.showFailureHint = showFailureHint;
    }

    public NetworkErrorItem(OnActionListener listener) {
        // The one-argument form is the plain network-error variant, with the hint off.
        this(listener, false);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_net_error;
    }

    @Override
    public void onViewCreated2(View itemView) {
        if (showFailureHint) {
            ((TextView)itemView.findViewById(R.id.tv_network_failure)).setText("当前无持仓");
            ((TextView)itemView.findViewById(R.id.btn_network_failure)).setText("去做单");
            ((ImageView)itemView.findViewById(R.id.iv_network_failure)).setImageResource(R.drawable.public_empty_ic_event);
        }

        itemView.findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click is ignored.
                if (listener != null) {
                    listener.onRetry(view, showFailureHint);
                }
            }
        });
    }

    @Override
    public void bindData(Object o, Object o2, int i) {

    }

    public interface OnActionListener {
        /**
         * showFailureHint repeats the constructor flag, telling the callback which variant of the
         * row was tapped.
         */
        void onRetry(View view, boolean showFailureHint);
    }
}
