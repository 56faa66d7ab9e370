/*
 * Renders a list row for a failed load, or for an empty result when showEmpty is set, with a
 * button that calls the OnRetryListener. The mode is fixed at construction and applied once in
 * onViewCreated. onBindItem does nothing, so the row ignores bound data.
 */
package com.veltarel.tradeanalyze.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.tradeanalyze.R;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * describe: 网络异常布局
 */
public class NetErrorHolder implements ItemRenderer {
    private OnRetryListener listener;

    private boolean showEmpty = false;

    public NetErrorHolder(OnRetryListener listener, boolean showEmpty) {
        this.listener = listener;
        this.showEmpty = showEmpty;
    }
    public NetErrorHolder(OnRetryListener listener) {
        this(listener, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_analyze_item_trade_net_error;
    }

    @Override
    public void onViewCreated(View view) {
        // Empty mode only rewrites the text, button label and image; otherwise the layout's own
        // error content stays.
        if (showEmpty) {
            ((TextView) view.findViewById(R.id.tv_network_failure)).setText("暂无统计数据");
            ((Button) view.findViewById(R.id.btn_network_failure)).setText("点击刷新");
            ((ImageView) view.findViewById(R.id.iv_network_failure)).setImageResource(R.drawable.public_empty_ic_order);
        }
        view.findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showEmpty is passed back so that one listener can tell a retry after an error
                // from a refresh of an empty result.
                if (listener != null) {
                    listener.onRetry(view, showEmpty);
                }
            }
        });
    }

    @Override
    public void onBindItem(Object o, Object o1, int i) {

    }

    @Override
    public void createPresenter() {

    }

    public interface OnRetryListener {
        void onRetry(View view, boolean showEmpty);
    }
}
