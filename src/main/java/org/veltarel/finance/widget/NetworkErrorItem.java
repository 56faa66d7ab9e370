/*
 * A list item renderer that shows either a load-failure state or an empty state, with one button
 * that reports a retry. The constructors only fill the fields, and onViewCreated2 reads them once
 * to set the message, the icon and the button. The button passes emptyMode back through
 * RetryListener, so a single listener can tell which state was tapped.
 */
package org.veltarel.finance.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class NetworkErrorItem implements ItemRenderer {

    private RetryListener listener;

    private boolean emptyMode = false;
    private boolean retryVisible = true;

    private String emptyText;
    private String retryText;

    public NetworkErrorItem(RetryListener listener, boolean emptyMode, boolean retryVisible, String emptyText, String retryText) {
        this.listener = listener;
        this.emptyMode = emptyMode;
        this.retryVisible = retryVisible;
        this.emptyText = emptyText;
        this.retryText = retryText;
    }

    /**
     * Failure mode with the button shown and both texts null, so the built-in message and the
     * layout's button label are used.
     */
    public NetworkErrorItem(RetryListener listener) {
        this(listener, false, true, null, null);
    }

    /**
     * Leaves retryVisible true; only the full constructor can hide the button.
     */
    public NetworkErrorItem(RetryListener listener, boolean emptyMode, String emptyText, String retryText) {
        this(listener, emptyMode, true, emptyText, retryText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_item_trade_net_error;
    }

    @Override
    public void onViewCreated2(View contentView) {
        // emptyText replaces the built-in message in both modes, and null selects the mode's own
        // default. Only empty mode swaps in its own icon and can hide the button. In failure mode
        // the button is always visible.
        if (emptyMode) {
            ((TextView) contentView.findViewById(R.id.tv_network_failure)).setText(emptyText == null ? "暂无数据" : emptyText);
            if (!retryVisible) {
                ((Button) contentView.findViewById(R.id.btn_network_failure)).setVisibility(View.GONE);
            }
            ((ImageView) contentView.findViewById(R.id.iv_network_failure)).setImageResource(R.drawable.public_empty_ic_query);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_network_failure)).setText(emptyText == null ? "加载失败,请检查网络后重试" : emptyText);
        }
        // retryText replaces the button label only when it is non-empty, so null or "" keeps the
        // label from the layout.
        if (!TextUtils.isEmpty(retryText)) {
            ((Button) contentView.findViewById(R.id.btn_network_failure)).setText(retryText);
        }
        contentView.findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still shows but does nothing. Otherwise the
                // listener receives true for the empty state and false for the failure state.
                if (listener != null) {
                    listener.onRetry(NetworkErrorItem.this.emptyMode);
                }
            }
        });
    }

    @Override
    public void onBind(Object parentBean, Object childBean, int position) {

    }

    @Override
    public void createPresenter() {

    }

    public interface RetryListener {
        void onRetry(boolean emptyMode);
    }
}
