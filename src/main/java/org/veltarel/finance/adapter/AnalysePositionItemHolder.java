/*
 * Renders one row of a position-distribution list: a coloured horizontal bar whose length follows
 * the item's weight, plus the quote name and its profit/loss. onViewCreated2 must run before
 * onBind, because it computes the bar's maximum width that every later bind reads. For example, on
 * a 1080px-wide screen where 12dp is 36px, the usable width is 1080 - 144 = 936px and the longest
 * bar is about 617px.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.module.PorAnlysePositionItemModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.device.info.DeviceGlobals;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 仓位分布单个item
 */

public class AnalysePositionItemHolder implements ItemRenderer<PorAnlysePositionItemModule> {

    /**
     * Kept only for dp-to-pixel conversions in onViewCreated2 and onBind.
     */
    private Context context;
    TextView nameView;
    TextView valueView;
    View horizontalLine;

    public AnalysePositionItemHolder(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.pro_item_pos_quote;
    }

    @Override
    public void onViewCreated2(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        valueView = (TextView) view.findViewById(R.id.tv_value);
        horizontalLine = view.findViewById(R.id.view_horizontal);
        // Four 12dp paddings are subtracted from the full screen width reported by DeviceGlobals.
        availableWidth = DeviceGlobals.screenWidth - RequestSigner.dpToPx(context, 12) * 4;
        //横线最大距离
        maxBarWidth = (float) (availableWidth * 0.66);
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Stays 0 until onViewCreated2 runs, so a bind before that would give every bar only the 5dp
     * minimum.
     */
    private float maxBarWidth;
    //屏幕可使用的总长度,减去的是padding的值
    private float availableWidth;

    @Override
    public void onBind(Object thizItemViewHolder, PorAnlysePositionItemModule module, int position) {
        ItemViewHolder that = (ItemViewHolder) thizItemViewHolder;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) horizontalLine.getLayoutParams();
        // The weight acts as a fraction of the longest bar: with maxBarWidth 617 and weight 0.25,
        // the bar is (int) 154.25 = 154px.
        layoutParams.width = (int)(maxBarWidth * module.weight);
        // Enforces a 5dp minimum so that very small weights still show a visible bar.
        if (layoutParams.width < RequestSigner.dpToPx(context, 5)){
            layoutParams.width = RequestSigner.dpToPx(context, 5);
        }
        if (layoutParams.width == 0){
            horizontalLine.setVisibility(View.GONE);
        }else {
            horizontalLine.setVisibility(View.VISIBLE);
        }
        horizontalLine.setLayoutParams(layoutParams);
        that.setText(R.id.tv_name, module.quoteName);
        // The amount string is parsed only to pick its sign; only positive values get a leading
        // "+", and zero or negative values are shown as formatted.
        if (NumberUtils.toDouble(module.profitLoss) > 0) {
            that.setText(R.id.tv_value, "+" + NumberFormatter.formatAmount(module.profitLoss));
        } else {
            that.setText(R.id.tv_value, NumberFormatter.formatAmount(module.profitLoss));
        }
        if (NumberUtils.toDouble(module.profitLoss) > 0) {
            // The bar is red for a positive profit/loss and green for zero or a loss.
            that.findView(R.id.view_horizontal).setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_horizontal_red));
        } else {
            that.findView(R.id.view_horizontal).setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_horizontal_green));
        }
    }

}
