/*
 * Renders a static header row that uses no per-item data, with all of its styling done once in
 * onViewCreated. The ll_bottom_parent container gets a rounded left-to-right background in the
 * skin's public_gold_color_10 colour with a 2 dp radius. Its vertical margins depend on
 * dynamicMode, and onBind only casts the holder.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.ellalix.widget.drawable.GradientDrawableFactory;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.util.RequestSigner;

public class TradeDynamicTopItem implements ItemRenderer {


    private Context context;
    /**
     * true gives 12 dp above and 20 dp below; false gives 16 dp above and 24 dp below.
     */
    private boolean dynamicMode;

    public TradeDynamicTopItem(Context context, boolean dynamicMode) {
        this.context = context;
        this.dynamicMode = dynamicMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_trade_dynamic_top;
    }
    
    @Override
    public void onViewCreated(View itemView) {
        View viewItem = itemView;
        // The colour is read from SkinManager when each row view is created, not once per
        // renderer.
        viewItem.findViewById(R.id.ll_bottom_parent).setBackground(GradientDrawableFactory.createRounded(GradientDrawable.Orientation.LEFT_RIGHT, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_gold_color_10), RequestSigner.dp2px(context, 2)));
        // The cast requires ll_bottom_parent's layout params to be RecyclerView.LayoutParams; any
        // other params type throws ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewItem.findViewById(R.id.ll_bottom_parent).getLayoutParams();
        if (dynamicMode) {
            params.topMargin = RequestSigner.dp2px(context, 12);
            params.bottomMargin = RequestSigner.dp2px(context, 20);
        } else {
            params.topMargin = RequestSigner.dp2px(context, 16);
            params.bottomMargin = RequestSigner.dp2px(context, 24);
        }
        // Reassigning the params is what makes the view lay out again with the changed margins.
        viewItem.findViewById(R.id.ll_bottom_parent).setLayoutParams(params);
        
    }

    @Override
    public void onBind(Object viewHolder, Object module, int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
    }

    @Override
    public void release() {
    }

}
