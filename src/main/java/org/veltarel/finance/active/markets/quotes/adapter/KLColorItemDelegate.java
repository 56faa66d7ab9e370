/*
 * Binds one color choice in the chart color list and reports taps on it. Each bind hands the
 * module to the KLItemColorView found in onViewCreated2 and attaches a click handler that passes
 * the module's type and color to the listener set through setOnColorChangeListener.
 */
package org.veltarel.finance.active.markets.quotes.adapter;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLColorModule;
import org.veltarel.finance.active.markets.quotes.widget.KLItemColorView;

public class KLColorItemDelegate implements ItemRenderer<KLColorModule> {
    private KLItemColorView colorItemView;
    private ColorChangeListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.kl_color_item;
    }

    @Override
    public void onViewCreated2(View convertView) {
        colorItemView = convertView.findViewById(R.id.itemColorView);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(Object holder, KLColorModule data, int position) {

        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
        // view_empty is hidden only for the item at position 0 and shown for every later item.
        if (position == 0) {
            vh.setVisibility(R.id.view_empty, View.GONE);

        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
        }

        // The lambda captures this bind's module, so rebinding the view replaces it with the new
        // item's values.
        vh.itemView.setOnClickListener((View v) -> onColorItemClick(data, v));
        colorItemView.setColorModule(data);

    }

    private void onColorItemClick(KLColorModule colorModule, View view) {
        // Taps are dropped while no listener is set.
        if (null != listener) {
            listener.onColorChange(colorModule.type, colorModule.color);
        }
    }

    @Override
    public void createPresenter() {

    }

    public interface ColorChangeListener {
        void onColorChange(int type, String color);
    }
}
