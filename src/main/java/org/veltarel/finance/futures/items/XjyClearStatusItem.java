/*
 * Renders a clearing-status row with an optional button labelled 查询今日成交. When an activity was
 * supplied, tapping the button opens XJYFutureQueryTodaySuccessFragment through
 * EmptyActivityLauncher. The no-argument constructor leaves the activity null and the button
 * hidden. onBind and createPresenter are empty, so the row shows no per-item data.
 */
package org.veltarel.finance.futures.items;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.XJYFutureQueryTodaySuccessFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class XjyClearStatusItem implements ItemRenderer {
    private boolean showQueryButton = false;
    private Activity activity;

    public XjyClearStatusItem() {
    }

    public XjyClearStatusItem(Activity activity, boolean showQueryButton) {
        this.activity = activity;
        this.showQueryButton = showQueryButton;
    }

    @Override
    public void onViewCreated2(View view) {
        ((TextView) view.findViewById(R.id.tv_history_query)).setText("查询今日成交");

        // Visibility is fixed once at view creation from the constructor flag, not per bind.
        view.findViewById(R.id.tv_history_query).setVisibility(showQueryButton ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    EmptyActivityLauncher.startEmptyActivity(activity, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });

    }
    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_clear_status;
    }

    @Override
    public void onBind(Object data, Object item, int position) {

    }

    @Override
    public void createPresenter() {

    }
}
