/*
 * Renders one row of a bull/bear volume split: a title, an optional dashed separator and a
 * proportion bar whose bull share comes from two numeric strings. The adapter calls onBind with a
 * holder and a position. The binder reads the module from its own list at that position and
 * ignores the item argument, so the list given to the constructor must stay in step with the
 * adapter's items. The volume type string is handed to the bar view on every bind.
 */
package org.veltarel.finance.trade.adapters;

import android.view.View;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QTradeVolPercentView;
import org.veltarel.finance.bean.VolPercentModule;

public class VolPercentBinder implements ItemRenderer<VolPercentModule> {
    private HeaderFooterAdapter.ItemViewHolder holder;
    /**
     * Replaced by the constructor argument, so the empty list assigned here only matters if that
     * argument is null.
     */
    private ArrayList<VolPercentModule> modules = new ArrayList<VolPercentModule>();
    public String volType = "";

    public VolPercentBinder(ArrayList<VolPercentModule> modules, String volType) {
        this.modules = modules;
        this.volType = volType;
    }

    @Override
    public void onViewCreated2(View itemView) {
    }

    @Override
    public void onBind(Object itemViewHolder, VolPercentModule selectQuotesModel, int position) {
        holder = (HeaderFooterAdapter.ItemViewHolder) itemViewHolder;
        // A position at or beyond the list's size makes ArrayList.get throw.
        VolPercentModule volPercentModule = modules.get(position);

        holder.setText(R.id.tv_title, volPercentModule.name);
        holder.setVisibility(R.id.tv_desc, View.GONE);
        QTradeVolPercentView volPercentView = (QTradeVolPercentView) holder.findView(R.id.vol_percent_view);
        volPercentView.setVolType(volType);
        // The separator shows only for a module flagged isKoudai, and only when the list holds two
        // or more modules.
        if (volPercentModule.isKoudai && modules.size() > 1) {
            holder.setVisibility(R.id.dash, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.dash, View.GONE);
        }
        // If the two counts sum to zero, the bar is split evenly at 0.5 rather than dividing by
        // zero.
        if ((NumberUtils.toFloat(volPercentModule.bullNum) + NumberUtils.toFloat(volPercentModule.bearNum)) == 0) {
            volPercentView.setPercentWithExtra(0.5f, true, volPercentModule.bullNum, volPercentModule.bearNum);
        } else {
            // Bull share of the total: bull "30" and bear "10" give 30 / 40 = 0.75. The raw
            // strings are passed on unchanged alongside the fraction.
            volPercentView.setPercentWithExtra(NumberUtils.toFloat(volPercentModule.bullNum) /
                    (NumberUtils.toFloat(volPercentModule.bullNum) + NumberUtils.toFloat(volPercentModule.bearNum)), true, volPercentModule.bullNum, volPercentModule.bearNum);
        }
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qtrade_vol_percent;
    }
}
