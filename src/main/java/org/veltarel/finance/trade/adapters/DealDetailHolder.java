/*
 * Renders one row of a trade-by-trade deal list: time, volume, an operation label with its colour,
 * price and volume change. Row backgrounds follow position parity, except the row at
 * highlightIndex, whose background flips between the two drawables on each bind, relative to the
 * last one used. Rise and fall colours swap with the user's colour setting, which is read once in
 * the constructor. The reference price from setPrice decides whether each row's price text is
 * coloured as rise, fall or neutral.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.drawable.GradientUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.SettingData;
import cn.feng.skin.manager.loader.SkinManager;

public class DealDetailHolder implements ItemRenderer<TradeRecordModule> {

    private Drawable oddBackground;
    private Drawable evenBackground;
    /**
     * Background last applied to the highlighted row; null means none yet, so the next highlighted
     * bind starts with the even drawable, and clearBackground returns to that state.
     */
    private Drawable lastBackground = null;

    /**
     * Position whose background toggles on each bind instead of following parity.
     */
    private int highlightIndex = 2;

    private double price;
    private double previousPrice;
    private int riseColor;
    private int fallColor;
    private int neutralColor;

    private SimpleDateFormat timeFormat;
    private Context context;

    public DealDetailHolder(Context context, SimpleDateFormat timeFormat) {
        this.context = context;
        this.timeFormat = timeFormat;

        // The colour setting is read only here, so a change to it applies only to holders
        // constructed afterwards.
        if (SettingData.getInstance(context).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        }

        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        evenBackground = GradientUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                , SkinManager.getInstance().getColor(R.color.gray_light_gradient_2_start),
                SkinManager.getInstance().getColor(R.color.gray_light_gradient_2_end), 0);
        oddBackground = GradientUtils.createColorDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                , SkinManager.getInstance().getColor(R.color.sk_card_color), 0);
    }

    /**
     * Only the price field affects rendering; onBind compares each row's price with it.
     */
    public void setPrice(double price) {
        this.price = price;
        double previousPrice = this.previousPrice;
        this.previousPrice = this.price;
    }

    public void clearBackground() {
        lastBackground = null;
    }

    @Override
    public void onBind(Object owner, TradeRecordModule module, final int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) owner;

        // Toggle: even goes to odd, odd to even, and null to even; after clearBackground, three
        // binds of position 2 give even, odd, even.
        if (position == highlightIndex) {
            if (lastBackground == evenBackground) {
                lastBackground = oddBackground;
            } else if (lastBackground == oddBackground) {
                lastBackground = evenBackground;
            } else {
                lastBackground = evenBackground;
            }
            holder.itemView.setBackground(lastBackground);
        } else {
            // Other rows follow parity: position 4 gets the even drawable and position 5 the odd
            // one.
            if (position % 2 == 0) {
                holder.itemView.setBackground(evenBackground);
            } else {
                holder.itemView.setBackground(oddBackground);
            }
        }

        // The time string is taken as epoch milliseconds and formatted with the format passed to
        // the constructor.
        holder.setText(R.id.tv_time, timeFormat.format(new Date(NumberUtils.parseLong(module.time))));

        String count = NumberFormatter.formatVolume(module.nowVol);

        // An empty formatted volume is shown as a placeholder.
        String cutPriceStr = TextUtils.isEmpty(count) ? "--" : count;
        holder.setText(R.id.tv_count, cutPriceStr);

        String opStr = "";
        // Rows marked isHttp carry an explicit side: type 0 uses the short-side labels in fall
        // colour, type 1 the long-side labels in rise colour, and any other value the two-sided
        // labels in neutral colour.
        if (module.isHttp) {
            if (module.type == 0) {
                opStr = getShortLabel(module.diffVol);
                holder.setTextColor2(R.id.tv_operate, fallColor);
                holder.setTextColor2(R.id.tv_count, fallColor);
            } else if (module.type == 1) {
                opStr = getLongLabel(module.diffVol);
                holder.setTextColor2(R.id.tv_operate, riseColor);
                holder.setTextColor2(R.id.tv_count, riseColor);
            } else {
                opStr = getDoubleLabel(module.diffVol);
                holder.setTextColor2(R.id.tv_operate, neutralColor);
                holder.setTextColor2(R.id.tv_count, neutralColor);
            }
        } else {
            // Other rows go by priceColor: 1 is long side and 2 is short side. Any other value
            // falls to default, which infers the side by matching the price string against buy
            // (short side), then sell (long side), and otherwise uses the two-sided labels.
            switch (module.priceColor) {
                default:
                    // Every branch below sets the count colour again.
                    holder.setTextColor2(R.id.tv_count, neutralColor);
                    if (TextUtils.equals(module.price, module.buy)) {
                        opStr = getShortLabel(module.diffVol);
                        holder.setTextColor2(R.id.tv_operate, fallColor);
                        holder.setTextColor2(R.id.tv_count, fallColor);
                    } else if (TextUtils.equals(module.price, module.sell)) {
                        opStr = getLongLabel(module.diffVol);
                        holder.setTextColor2(R.id.tv_operate, riseColor);
                        holder.setTextColor2(R.id.tv_count, riseColor);
                    } else {
                        opStr = getDoubleLabel(module.diffVol);
                        holder.setTextColor2(R.id.tv_operate, neutralColor);
                        holder.setTextColor2(R.id.tv_count, neutralColor);
                    }
                    break;
                case 1:
                    opStr = getLongLabel(module.diffVol);
                    holder.setTextColor2(R.id.tv_operate, riseColor);
                    holder.setTextColor2(R.id.tv_count, riseColor);
                    break;
                case 2:
                    opStr = getShortLabel(module.diffVol);
                    holder.setTextColor2(R.id.tv_operate, fallColor);
                    holder.setTextColor2(R.id.tv_count, fallColor);
                    break;
            }
        }

        holder.setText(R.id.tv_price, module.price);
        // Price colour compares with the reference from setPrice, not with neighbouring rows: with
        // a reference of 100.0, a row at 100.5 is rise, 99.5 is fall and 100.0 is neutral.
        if (NumberUtils.parseDouble(module.price) > price) {
            holder.setTextColor2(R.id.tv_price, riseColor);
        } else if (NumberUtils.parseDouble(module.price) < price) {
            holder.setTextColor2(R.id.tv_price, fallColor);
        } else {
            holder.setTextColor2(R.id.tv_price, neutralColor);
        }
        holder.setText(R.id.tv_operate, opStr);
        holder.setText(R.id.tv_vol, module.diffVol + "");
    }

    /**
     * Each label method picks by the sign of diffVol, giving one label for positive, one for
     * negative and one for zero; the three methods differ only in side.
     */
    private String getLongLabel(int diffVol) {
        return diffVol > 0 ? "多开" : (diffVol < 0) ? "空平" : "多换";
    }

    private String getShortLabel(int diffVol) {
        return diffVol > 0 ? "空开" : (diffVol < 0) ? "多平" : "空换";
    }

    private String getDoubleLabel(int diffVol) {
        return diffVol > 0 ? "双开" : (diffVol < 0) ? "双平" : "双换";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deal_detail;
    }

    /**
     * No per-view setup; all binding happens in onBind.
     */
    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }
}
