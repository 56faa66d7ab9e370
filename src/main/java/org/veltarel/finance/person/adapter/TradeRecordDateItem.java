/*
 * Renders a date separator row that writes module.BargainDate into tv_date, formatted with the
 * pattern yyyy-MM-dd. One gradient Drawable is built in the constructor, running left to right
 * from the skin's gray_light_gradient_1_start to sk_card_color with no corner radius. It becomes
 * the ll_content background of every row view this renderer creates.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.drawable.GradientDrawableFactory;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradeRecordItemModule;

public class TradeRecordDateItem implements ItemRenderer<TradeRecordItemModule> {
    private Context context;
    /**
     * This one instance is shared by all created rows, so a state change made on it through one
     * row would show on every row.
     */
    private Drawable background;

    public TradeRecordDateItem(Context context) {
        this.context = context;
        // The skin colours are read once at construction, so a later skin change only appears in
        // rows drawn by a newly built renderer.
        this.background = GradientDrawableFactory.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start), cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_record_date;
    }

    @Override
    public void onViewCreated(View itemView) {
        itemView.findViewById(R.id.ll_content).setBackground(background);
    }

    @Override
    public void onBind(Object viewHolder, TradeRecordItemModule module, int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // The output pattern is fixed; BargainDate is handed to DateUtils2 without any null or
        // format check here.
        holder.setText(R.id.tv_date, DateUtils2.formatDate(module.BargainDate, "yyyy-MM-dd"));
    }

    @Override
    public void release() {
    }

}
