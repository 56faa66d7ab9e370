/*
 * Renders one quote row of a right-hand list, mirroring PositionAccountAdapter and reusing its
 * OnItemClickListener type. It handles the click, top spacer and bottom spacer the same way, and
 * also hides the divider line on the first row. A checked item is marked only by the colour and
 * weight of its name, and baseName is the label.
 */
package org.veltarel.finance.widget.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;

import cn.feng.skin.manager.loader.SkinManager;

public class PositionQuoteAdapter implements ItemRenderer<PositionQuoteItemModule> {

    private List<PositionQuoteItemModule> items;

    /**
     * Public and possibly null; a tap with no listener does nothing.
     */
    public PositionAccountAdapter.OnItemClickListener itemClickListener;

    public PositionQuoteAdapter(List<PositionQuoteItemModule> items, PositionAccountAdapter.OnItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_widget_position_right;
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onViewCreated2(View view) {
    }

    @Override
    public void onBind(Object holder, final PositionQuoteItemModule item, final int position) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });

        // Position 0 hides view_line and all others show it, so a recycled first row gets its line
        // back when it is reused lower down.
        if(position==0){
            viewHolder.setVisibility(R.id.view_line,View.GONE);
        }else{
            viewHolder.setVisibility(R.id.view_line,View.VISIBLE);
        }

        if (position == 0) {
            viewHolder.setVisibility(R.id.view_top, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.view_top, View.GONE);
        }

        // With 5 items, only position 4 shows view_bottom. A null items list leaves the earlier
        // state in place.
        if (items != null) {
            if (items.size() - 1 == position) {
                viewHolder.setVisibility(R.id.view_bottom, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.view_bottom, View.GONE);
            }
        }

        // Checked rows use public_blue_color in bold, and other rows use sk_main_text in normal
        // weight. Both branches set both properties, so recycling cannot leave a stale style.
        if (item.isChecked) {
            ((TextView) viewHolder.findView(R.id.tv_name)).setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
            ((TextView) viewHolder.findView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ((TextView) viewHolder.findView(R.id.tv_name)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            ((TextView) viewHolder.findView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        viewHolder.setText(R.id.tv_name, item.baseName);
    }

}
