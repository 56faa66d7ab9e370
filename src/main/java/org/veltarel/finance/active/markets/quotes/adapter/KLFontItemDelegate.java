/*
 * Binds one font-size choice. The label shows a fixed text and size for each module type, and a
 * tap forwards the module's type and textSize to the FontSizeListener. That listener can be set
 * either through the public field or through setOnFontSizeListener.
 */
package org.veltarel.finance.active.markets.quotes.adapter;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLFontModule;

public class KLFontItemDelegate implements ItemRenderer<KLFontModule> {
    public FontSizeListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.kl_font_item;
    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public void onBind(Object holder, KLFontModule data, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
        vh.itemView.setOnClickListener((View v) -> onFontItemClick(data, v));

        // Only the first item hides view_empty; all the others show it.
        if (position == 0) {
            vh.setVisibility(R.id.view_empty, View.GONE);
        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
        }

        TextView tvType = (TextView) vh.findView(R.id.tv_type);
        // Types 0, 1 and 2 get the labels small, medium and large at 10, 12 and 16 sp. Any other
        // type leaves the label text and size from the view's previous bind. The label size is not
        // taken from data.textSize, which only goes to the listener.
        switch (data.type) {
            case 0:
                tvType.setText("小");
                tvType.setTextSize(10.0f);
                break;

            case 1:
                tvType.setText("中");
                tvType.setTextSize(12.0f);
                break;

            case 2:
                tvType.setText("大");
                tvType.setTextSize(16.0f);
                break;
        }

    }

    private void onFontItemClick(KLFontModule fontModule, View view) {
        if (null != listener) {
            listener.onFontSizeChange(fontModule.type, fontModule.textSize);
        }
    }

    public void setOnFontSizeListener(FontSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void createPresenter() {

    }

    public interface FontSizeListener {
        void onFontSizeChange(int type, float textSize);
    }
}
