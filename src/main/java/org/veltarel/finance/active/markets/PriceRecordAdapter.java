/*
 * RecyclerView adapter for price-level trade records: each row shows a price, a volume whose
 * trailing W is drawn smaller, a percent and a FractionalPriceView drawn against basePrice. The
 * price text is coloured by comparing it with prevPrice, using rise and fall colours fixed at
 * construction from the colour setting. Changing prevPrice refreshes every row, while setBasePrice
 * only affects rows bound later.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.FractionalPriceView;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

/**
 * 分时价格成交量
 */

public class PriceRecordAdapter extends BaseRecyclerAdapter {
    private double prevPrice;
    private double basePrice;
    private int upColor;
    private int downColor;
    private int normalColor;

    private int maxTextWidth;
    private float defaultTextSize;
    private SpannableStringBuilder spanBuilder;
    private AbsoluteSizeSpan smallSizeSpan;

    /**
     * Only a different value triggers the refresh, so repeated calls with the same price do not
     * rebind the list.
     */
    public void setPrevPrice(double prePrice) {
        if (prePrice != this.prevPrice) {
            this.notifyDataSetChanged();
        }
        this.prevPrice = prePrice;
    }

    /**
     * Nothing is refreshed here; bars use the new base the next time their rows bind.
     */
    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public PriceRecordAdapter(Context context, List list, ItemTypeSupport itemTypeSupport) {
        super(context, list, itemTypeSupport);

        SettingData setData = SettingData.getInstance(context);
        if (setData.isColor()) {
            upColor = context.getResources().getColor(R.color.quote_red_text_color);
            downColor = context.getResources().getColor(R.color.quote_green_text_color);
        } else {
            upColor = context.getResources().getColor(R.color.quote_green_text_color);
            downColor = context.getResources().getColor(R.color.quote_red_text_color);
        }
        normalColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        // Upper bound, in pixels, for the volume text width used by the shrink loop in
        // bindPriceRecord.
        maxTextWidth = RequestSigner.dpToPx(context, 32);

        spanBuilder = new SpannableStringBuilder();
        // 8 in dip units, since the second argument is true; the span and builder are reused for
        // every row.
        smallSizeSpan = new AbsoluteSizeSpan(8, true);
    }

    @Override
    public void convert(final int position, ViewHolder holder, Object o) {
        bindPriceRecord(position, holder, (TradePriceBean) o);
    }

    public void bindPriceRecord(final int position, ViewHolder holder, final TradePriceBean recordBean) {
        // Rows of any other layout are left untouched.
        if (holder.layoutId == R.layout.item_price_record) {

            // Only the first row shows the top spacer; every row keeps the bottom spacer.
            if (position == 0) {
                holder.setVisibility(R.id.view_empty_top, View.VISIBLE);
                holder.setVisibility(R.id.view_empty_bottom, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.view_empty_top, View.GONE);
                holder.setVisibility(R.id.view_empty_bottom, View.VISIBLE);
            }

            holder.setText(R.id.tv_record_price, recordBean.price);
            setVolumeText((TextView) holder.getView(R.id.tv_record_count), recordBean.allVol);

            holder.setText(R.id.tv_record_vol_percent, recordBean.percent);

            TextView textView = (TextView) holder.getView(R.id.tv_record_count);
            // Captured once, from the first row bound, and used as the starting size for every row
            // after that.
            if (defaultTextSize == 0) {
                defaultTextSize = textView.getTextSize();
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            // Shrinks the text 1 px at a time until it is narrower than maxTextWidth. The size is
            // restored on rebind, so a recycled row starts from the layout's size.
            while (!(textView.getPaint().measureText(textView.getText().toString()) < maxTextWidth)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
            }

            FractionalPriceView priceView = (FractionalPriceView) holder.getView(R.id.priceView);
            priceView.setPriceData(recordBean, basePrice);
            // With prevPrice 3500, "3502" uses the rise colour, "3498" the fall colour and "3500"
            // the normal colour.
            if (NumberUtils.parseDouble(recordBean.price) > prevPrice) {
                holder.setTextColor(R.id.tv_record_price, upColor);
            } else if (NumberUtils.parseDouble(recordBean.price) < prevPrice) {
                holder.setTextColor(R.id.tv_record_price, downColor);
            } else {
                holder.setTextColor(R.id.tv_record_price, normalColor);
            }
        }
    }

    /**
     * 设置成交手数值，有时手数值很大，小数点后的W比较长，
     */
    private void setVolumeText(TextView tv, String vol) {
        // Applies whenever the text contains W, and shrinks its last character, which is the W
        // when the string ends with it, e.g. "12.5W".
        if (!TextUtils.isEmpty(vol) && vol.contains("W")) {
            // The builder and span are shared by all rows, so the old text is cleared before it is
            // reused; the text view receives the builder as its text.
            spanBuilder.clear();

            spanBuilder.append(vol);
            spanBuilder.setSpan(smallSizeSpan, vol.length() - 1, vol.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spanBuilder);
        } else {
            tv.setText(vol);
        }
    }
}
