/*
 * Renders a section title row in the recommend-focus list by writing the model's tagName into its
 * text view. The only state kept is the last bound holder.
 */
package com.veltarel.circle.base.adapter2;

import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.model.RecommendFocusItemModule;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class RecommendTitleItem implements ItemRenderer<RecommendFocusItemModule>{


    private ItemViewHolder holder;


    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_title;
    }

    @Override
    public void onBind(Object item, RecommendFocusItemModule model, int position) {
        holder = (ItemViewHolder ) item;
        // The model must be non-null, because tagName is read without a check.
        holder.setText(R.id.tv_recommend_title, model.tagName);

    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void createPresenter() {

    }
}
