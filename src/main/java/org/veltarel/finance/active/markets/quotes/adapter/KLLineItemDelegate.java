/*
 * Binds one line-width choice. The label shows the module's content, and a tap passes the module's
 * type and lineWidth to the listener registered with setOnLineWidthListener. If no listener is
 * set, the tap does nothing.
 */
package org.veltarel.finance.active.markets.quotes.adapter;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLLineModule;

public class KLLineItemDelegate implements ItemRenderer<KLLineModule> {
    private LineWidthListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.kl_line_item;
    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public void onBind(Object holder, KLLineModule data, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Each bind replaces the click handler, so a recycled view always reports the module it
        // currently shows.
        vh.itemView.setOnClickListener((View v) -> onLineItemClick(data, v));
        TextView tvType = (TextView) vh.findView(R.id.tv_type);
        tvType.setText(data.content);

        // view_empty is hidden only for position 0.
        if (position == 0) {
            vh.setVisibility(R.id.view_empty, View.GONE);
        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
        }
    }

    private void onLineItemClick(KLLineModule lineModule, View view) {
        // The width is forwarded straight from the module, with no check or conversion here.
        if (null != listener) {
            listener.onLineWidthChange(lineModule.type, lineModule.lineWidth);
        }
    }

    public void setOnLineWidthListener(LineWidthListener listener) {
        this.listener = listener;
    }

    @Override
    public void createPresenter() {

    }

    public interface LineWidthListener {
        void onLineWidthChange(int type, float lineWidth);
    }
}
