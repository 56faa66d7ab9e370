/*
 * Renders one regular-inventory bean into a row of the pull-to-refresh HeaderFooterAdapter list,
 * using the same item layout as RegularInventoryAdapter. onBind writes limit time, expiry date, a
 * "+"-prefixed bonus and the weight through the holder's helpers and bolds the weight; the
 * view-created and presenter hooks do nothing.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BocRegularInventoryBean;

public class RegularInventoryItemBinder implements ItemRenderer<BocRegularInventoryBean> {

    private HeaderFooterAdapter.ItemViewHolder viewHolder;
    protected Context context;

    public RegularInventoryItemBinder(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_boc_regular_inventory;
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onBind(Object holder, BocRegularInventoryBean data, int position) {
        viewHolder = ((HeaderFooterAdapter.ItemViewHolder) holder);

        viewHolder.setText(R.id.tv_time,data.limitTime);
        viewHolder.setText(R.id.tv_end_time,data.expDate);
        viewHolder.setText(R.id.tv_regBonus,"+" + data.regBonus);
        viewHolder.setText(R.id.tv_num,data.weight);
        ((TextView) viewHolder.findView(R.id.tv_num)).getPaint().setFakeBoldText(true);



        // Only the row at position 1 hides its solid line; the else branch restores the line on
        // reused rows.
        if (position == 1){
            viewHolder.setVisibility(R.id.v_solid_line,View.GONE);
        }else {
            viewHolder.setVisibility(R.id.v_solid_line,View.VISIBLE);
        }

    }

}
