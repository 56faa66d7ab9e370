/*
 * Renders one indicator chip in a list: its name, a background chosen from three gradient
 * drawables, and a lock icon. onViewCreated2 builds the drawables from skin colors, and onBind
 * picks one of them from the module's locked and checked flags. Views must therefore be created
 * before they are bound.
 */
package org.veltarel.finance.active.markets.quotes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.ellalix.widget.drawable.DrawableHelper;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.IndicatorModule;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

public class IndicatorItemDelegate implements ItemRenderer<IndicatorModule> {

    private Context context;
    /**
     * All three backgrounds are rebuilt on every onViewCreated2 call and shared by every item
     * bound afterwards. Each uses the same 2.0f corner radius, scaled by RequestSigner.dpToPx.
     */
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private Drawable lockedBackground;

    public IndicatorItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quotes_indicator;
    }

    @Override
    public void onViewCreated2(View convertView) {
        float radius = RequestSigner.dpToPx(this.context, 2.0f);
        checkedBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.blue_gradient_start), SkinManager.getInstance().getColor(R.color.blue_gradient_end), radius);
        uncheckedBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.qo_k_indicator_unchoose), radius);
        lockedBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.qo_k_indicator_lock), radius);
    }

    @Override
    public void onBind(Object holder, IndicatorModule data, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
        vh.setText(R.id.tv_name, data.name);
        // Hidden at the start of every bind, so a recycled view that last showed a locked item
        // does not keep the lock icon for an unlocked one.
        vh.setVisibility(R.id.iv_lock, View.GONE);
        // Locked takes precedence over checked: a locked item gets the lock background and the
        // sub-text color whatever its checked flag is. view_empty is hidden only in this case.
        if(data.locked) {
            vh.itemView.setBackground(lockedBackground);
            vh.setVisibility(R.id.iv_lock, View.VISIBLE);
            vh.setVisibility(R.id.view_empty, View.GONE);
            vh.setTextColor2(R.id.tv_name, SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
            if(data.checked) {
                vh.itemView.setBackground(checkedBackground);
                vh.setTextColor2(R.id.tv_name, Color.WHITE);

            } else {
                vh.itemView.setBackground(uncheckedBackground);
                vh.setTextColor2(R.id.tv_name, SkinManager.getInstance().getColor(R.color.public_blue_color));
            }
        }
    }


    @Override
    public void createPresenter() {

    }
}
