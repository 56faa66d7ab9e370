/*
 * Renders one list item telling the user that loading failed or, when built with showEmptyHint,
 * that there are no statistics. Its button passes the tap and that flag to a RetryListener, so the
 * caller can tell which case to reload.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

/**
 * 显示网络出错或暂无数据提示。
 *
 */
public class NetErrorItem implements ItemRenderer {
    private NetErrorItem.RetryListener listener;

    /**
     * Fixed at construction; the one-argument constructor leaves it false, which keeps the
     * network-error texts and image from the layout.
     */
    private boolean showEmptyHint = false;

    public NetErrorItem(RetryListener listener, boolean showEmptyHint) {
        this.listener = listener;
        this.showEmptyHint = showEmptyHint;
    }

    public NetErrorItem(RetryListener listener) {
        this(listener, false);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {
        if (showEmptyHint) {
            ((TextView) view.findViewById(R.id.tv_network_failure)).setText("暂无统计数据");
            ((Button) view.findViewById(R.id.btn_network_failure)).setText("点击刷新");
            ((ImageView) view.findViewById(R.id.iv_network_failure)).setImageResource(R.drawable.public_empty_ic_order);
        }

        view.findViewById(R.id.btn_network_failure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is allowed; the button then does nothing.
                        if (null != listener) {
                            listener.onRetry(v, showEmptyHint);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.analyze_item_trade_net_error;
    }

    /**
     * Nothing depends on the bound data; all setup happens in onViewCreated2.
     */
    @Override
    public void onBind(Object tag, Object data, int position) {

    }

    public interface RetryListener {
        void onRetry(View v, boolean showEmptyHint);
    }

}
