/*
 * Binds a fixed tip row. Each bind loads a typeface from the app's assets, applies it to the icon
 * text view and sets that view's text to a string resource, so the symbol shown depends on the
 * font. The item and position are not read.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.VolPercentModule;

public class VolPercentDescBinder implements ItemRenderer<VolPercentModule> {

    private Context context;
    private HeaderFooterAdapter.ItemViewHolder holder;
    private String iconFontName;

    public VolPercentDescBinder(Context context, String iconFontName) {
        this.context = context;
        this.iconFontName = iconFontName;
    }

    @Override
    public void onViewCreated2(View itemView) {


    }

    @Override
    public void onBind(Object itemViewHolder, VolPercentModule selectQuotesModel, int position) {
        holder = (HeaderFooterAdapter.ItemViewHolder) itemViewHolder;
        // The font file is read again on every bind rather than being kept between binds.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "welnolin_deal.ttf");
        TextView iconTv = (TextView)holder.findView(R.id.tv_ico);
        iconTv.setTypeface(iconFont);
        iconTv.setText(context.getResources().getString(R.string.icon_deal_tips));
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vol_percent_desc;
    }
}
