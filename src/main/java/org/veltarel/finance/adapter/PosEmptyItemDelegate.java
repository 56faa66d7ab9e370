/*
 * Renders a placeholder row for the position analysis list whose only content is a network-failure
 * layout.
 */
package org.veltarel.finance.adapter;

import android.view.View;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.module.PorAnlysePositionModule;
import org.veltarel.finance.portfolio.R;

public class PosEmptyItemDelegate implements ItemRenderer<PorAnlysePositionModule> {
    @Override
    public int getLayoutId() {
        return R.layout.pro_fragment_pos_empty_item;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void onBind(Object viewHolder, PorAnlysePositionModule item, int position) {
        HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;

        NetworkFailureLayout failureLayout = (NetworkFailureLayout) itemViewHolder.findView(R.id.netFailLayout);
        // Status 1 is the value the other delegates also set when their data is null; they set 3
        // when data is present.
        failureLayout.setStatus(1);
    }
}
