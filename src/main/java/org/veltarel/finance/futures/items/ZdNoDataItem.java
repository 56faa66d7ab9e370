/*
 * Renders the empty-state row titled 今日无委托单, with an optional button that opens
 * ZDFuturesHomeQueryFragment through EmptyActivityLauncher. The button keeps the layout's own
 * text. Setup happens only in onViewCreated2, and onBind is empty.
 */
package org.veltarel.finance.futures.items;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.ZDFuturesHomeQueryFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ZdNoDataItem implements ItemRenderer  {
    private boolean showQueryButton = false;
    private int type = 2;
    private Activity activity;

    public ZdNoDataItem(Activity activity, boolean showQueryButton) {
        this.activity = activity;
        this.showQueryButton = showQueryButton;
    }

    @Override
    public void onViewCreated2(View view) {
        // The constructor flag fixes visibility once, when the row's view is created.
        view.findViewById(R.id.tv_history_query).setVisibility(showQueryButton ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    EmptyActivityLauncher.startEmptyActivity(activity, ZDFuturesHomeQueryFragment.class.getName());
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText("今日无委托单");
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
