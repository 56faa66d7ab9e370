/*
 * Fills one row of a key/value list. bindView casts the holder to the pull-to-refresh library's
 * item holder, shows or hides the row's top line by position, and writes the item's name and value
 * into the two text views of the layout from getLayoutId.
 */
package org.veltarel.finance.icbc.widget;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCDiurnalKnotModule;

public class ICBCDiurnalKnotAdapter implements
        ItemRenderer<ICBCDiurnalKnotModule.Item> {

    @Override
    public void bindView(Object viewHolder, ICBCDiurnalKnotModule.Item itemBean, int position) {
        HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // Both branches are needed because holders are reused: a holder that was bound at position
        // 1 must get its line back at any other position.
        if (position == 1) {
            itemViewHolder.setVisibility(R.id.view_top_line, View.GONE);
        } else {
            itemViewHolder.setVisibility(R.id.view_top_line, View.VISIBLE);
        }
        itemViewHolder.setText(R.id.tv_knot_key, itemBean.itemName);
        itemViewHolder.setText(R.id.tv_knot_value, itemBean.itemValue);
    }

    @Override
    public void onViewCreated2(View rootView) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_icbc_diurnal_knot_item;
    }
}
