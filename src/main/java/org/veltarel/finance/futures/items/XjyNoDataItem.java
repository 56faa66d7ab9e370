/*
 * Renders the empty-state row titled 今日无委托单, with an optional button labelled 查询今日成交 that opens
 * XJYFutureQueryTodaySuccessFragment through EmptyActivityLauncher. All setup happens in
 * onViewCreated2; onBind and createPresenter are empty, so the row never changes with the bound
 * data.
 */
package org.veltarel.finance.futures.items;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.XJYFutureQueryTodaySuccessFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class XjyNoDataItem implements ItemRenderer {
    private boolean showQueryButton = false;
    private int type = 2;
    private Activity activity;

    public XjyNoDataItem(Activity activity, boolean showQueryButton) {
        this.activity = activity;
        this.showQueryButton = showQueryButton;
    }

    @Override
    public void onViewCreated2(View view) {
        view.findViewById(R.id.tv_history_query).setVisibility(showQueryButton ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null activity from the constructor makes the click do nothing.
                if (activity != null) {
                    EmptyActivityLauncher.startEmptyActivity(activity, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText("今日无委托单");
        ((TextView) view.findViewById(R.id.tv_history_query)).setText("查询今日成交");
    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_no_data;
    }

    @Override
    public void onBind(Object data, Object item, int position) {

    }

    @Override
    public void createPresenter() {

    }
}
