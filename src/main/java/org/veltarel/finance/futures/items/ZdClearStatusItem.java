/*
 * Renders a clearing-status row whose optional button opens ZDFuturesHomeQueryFragment through
 * EmptyActivityLauncher when an activity was supplied. The button keeps the layout's own text.
 * onBind and createPresenter are empty.
 */
package org.veltarel.finance.futures.items;

import android.app.Activity;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.ZDFuturesHomeQueryFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ZdClearStatusItem implements ItemRenderer {
    private boolean showQueryButton = false;
    private Activity activity;

    /**
     * Leaves the activity null and the button hidden, so this row offers no navigation.
     */
    public ZdClearStatusItem() {
    }

    public ZdClearStatusItem(Activity activity, boolean showQueryButton) {
        this.activity = activity;
        this.showQueryButton = showQueryButton;
    }

    @Override
    public void onViewCreated2(View view) {
        view.findViewById(R.id.tv_history_query).setVisibility(showQueryButton ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    EmptyActivityLauncher.startEmptyActivity(activity, ZDFuturesHomeQueryFragment.class.getName());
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
