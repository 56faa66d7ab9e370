/*
 * Renders the date-header row of the trade record list, showing a row's EntrustDate as yyyy-MM-dd
 * on a left-to-right gradient built from skin colors.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.drawable.DrawableUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradeDelegateItemModule;

public class RecordDateProvider implements ItemRenderer<TradeDelegateItemModule> {
    private Context context;
    /**
     * Built once in the constructor and set on the ll_content of every row this provider creates.
     * All headers therefore share one Drawable instance and keep the skin colors that were current
     * at construction.
     */
    private Drawable background;

    public RecordDateProvider(Context context) {
        this.context = context;
        background = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start), SkinManager.getInstance().getColor(R.color.sk_card_color), 0f);

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_record_date;
    }

    @Override
    public void onViewCreated2(View view) {
        view.findViewById(R.id.ll_content).setBackground(background);
    }

    /**
     * DateUtils2 does both the parsing and the formatting of EntrustDate; this call supplies only
     * the output pattern.
     */
    @Override

    public void onBind(Object holder, TradeDelegateItemModule tradeDelegateItemModule, int idx) {
        ((ItemViewHolder) holder).setText(R.id.tv_date, DateUtils2.formatDate(tradeDelegateItemModule.EntrustDate, "yyyy-MM-dd"));
    }
}
