/*
 * Renders one account row of a left-hand list for a header/footer recycler adapter. onBind wires a
 * click that reports the row position to an OnItemClickListener. It shows a top spacer on the
 * first row and a bottom spacer on the last, and styles the row as selected or not from the item's
 * isChecked flag. The items list is used only to find the last index.
 */
package org.veltarel.finance.widget.adapter;

import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.module.PositionAccountItemModule;

import cn.feng.skin.manager.loader.SkinManager;

public class PositionAccountAdapter implements ItemRenderer<PositionAccountItemModule> {

    /**
     * Must be the same list the recycler shows, or the last-row check compares against the wrong
     * size.
     */
    private List<PositionAccountItemModule> items;

    public OnItemClickListener itemClickListener;

    public PositionAccountAdapter(List<PositionAccountItemModule> items, OnItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_widget_position_left;
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onViewCreated2(View view) {
    }

    @Override
    public void onBind(Object holder, final PositionAccountItemModule item, final int position) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;



        // Set on every bind because views are recycled. The listener captures the position passed
        // to this bind, and a null itemClickListener makes the tap do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });

        if (position == 0) {
            viewHolder.setVisibility(R.id.view_top, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.view_top, View.GONE);
        }

        // With 3 items, only position 2 gets view_bottom. If items is null, the visibility left by
        // an earlier bind stays.
        if (items != null) {
            if (items.size() - 1 == position) {
                viewHolder.setVisibility(R.id.view_bottom, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.view_bottom, View.GONE);
            }
        }

        // Both branches set the background, the marker and the name style, so a recycled row never
        // keeps the checked look.
        if (item.isChecked) {
            ConstraintLayout consLayout = (ConstraintLayout) viewHolder.findView(R.id.cons_parent);
            consLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_widget_position_bg));
            viewHolder.setVisibility(R.id.view_mark, View.VISIBLE);
            ((TextView) viewHolder.findView(R.id.tv_name)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            ((TextView) viewHolder.findView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ConstraintLayout consLayout = (ConstraintLayout) viewHolder.findView(R.id.cons_parent);
            consLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bg_widget_position_unChoose));
            viewHolder.setVisibility(R.id.view_mark, View.INVISIBLE);
            ((TextView) viewHolder.findView(R.id.tv_name)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            ((TextView) viewHolder.findView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }


        viewHolder.setText(R.id.tv_name, item.accountName);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
