/*
 * Recycler adapter for picking quotes. Each row shows the name, price, code, change text and a
 * checkbox, and the size of the change is shown as one of three colour intensities. checkedIds is
 * the caller's map of selected quote ids, held by reference; it drives both the checkbox state and
 * each quote's checked flag. Checkbox changes are reported through OnQuoteCheckedListener with the
 * row position and are not written back to the map. previousMargins carries the last change for
 * each name between binds, so the float overlay animates only on a new value.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;

/**
 * 商品选择的adapter
 */
public class QuoteSelectAdapter extends BaseRecyclerAdapter<QuotesBean> {

    /**
     * Only key presence is read here; the Boolean values are never consulted.
     */
    private LinkedHashMap<String, Boolean> checkedIds; // 已选中的行情id

    private OnQuoteCheckedListener listener;

    private Context context;

    /**
     * Last change value bound for each quote name, used to decide whether the float overlay
     * animates.
     */
    private HashMap<String, Double> previousMargins = new HashMap<String, Double>();

    private int upColor, downColor;
    /**
     * Lighter variants of the up and down colours, used for smaller moves by the buckets in
     * bindQuote.
     */
    private int upAlpha85, upAlpha70;
    private int downAlpha85, downAlpha70;

    private int grayColor;
    Typeface typeface;

    /**
     * Day and night colours are resolved once from resources in the constructor, unlike the up and
     * down colours, which come from the skin.
     */
    private int preDayColor;
    private int preNightColor;
    private int headerTextDay;
    private int headerTextNight;
    private int headerBgDay;
    private int headerBgNight;
    private int nameDayColor;
    private int nameNightColor;
    private int priceDayColor;
    private int priceNightColor;
    private Preferences preferences;

    public QuoteSelectAdapter(Context context, LinkedHashMap<String, Boolean> checkedIds, List<QuotesBean> items,
                              ItemTypeSupport<QuotesBean> support) {
        super(context, items, support);
        this.context = context;
        this.checkedIds = checkedIds;
        grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
        // Runs before any bind, so the up, down and shade fields hold real colours instead of
        // zero.
        updateColors(this.context);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "koudai_mid_black.ttf");

        preDayColor = this.context.getResources().getColor(R.color.quotes_griditem_pre_day);
        preNightColor = this.context.getResources().getColor(R.color.quotes_griditem_pre_night);
        headerTextDay = this.context.getResources().getColor(R.color.quotes_header_day_text_color);
        headerTextNight = this.context.getResources().getColor(R.color.quotes_header_night_text_color);
        headerBgDay = this.context.getResources().getColor(R.color.listview_header_bg_day);
        headerBgNight = this.context.getResources().getColor(R.color.listview_header_bg_night);
        nameDayColor = this.context.getResources().getColor(R.color.quotes_grideitem_name_day);
        nameNightColor = this.context.getResources().getColor(R.color.quotes_grideitem_name_night);
        priceDayColor = this.context.getResources().getColor(R.color.quotes_listitem_quote_price_day);
        priceNightColor = this.context.getResources().getColor(R.color.quotes_listitem_quote_price_night);

        preferences = Preferences.getInstance(context);
    }

    @Override
    public void convert(int position, ViewHolder holder, QuotesBean object) {
        bindQuote(position, holder, object);
    }

    public void updateColors(Context context) {
        // The colour setting decides whether red or green means a rise; all three shades of each
        // colour swap together, so the intensity buckets stay consistent.
        if (SettingData.getInstance(context).isColor()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            upAlpha85 = SkinManager.getInstance().getColor(R.color.quote_red_color85);
            upAlpha70 = SkinManager.getInstance().getColor(R.color.quote_red_color70);
            downAlpha85 = SkinManager.getInstance().getColor(R.color.quote_green_color85);
            downAlpha70 = SkinManager.getInstance().getColor(R.color.quote_green_color70);
        } else {
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            downAlpha85 = SkinManager.getInstance().getColor(R.color.quote_red_color85);
            downAlpha70 = SkinManager.getInstance().getColor(R.color.quote_red_color70);
            upAlpha85 = SkinManager.getInstance().getColor(R.color.quote_green_color85);
            upAlpha70 = SkinManager.getInstance().getColor(R.color.quote_green_color70);
        }
    }

    public void bindQuote(final int position, ViewHolder holder, QuotesBean quote) {
        double previousMargin = 0.0;
        // 缓存保存上一次行情行情数据用于显示动画
        if (previousMargins.containsKey(quote.getName()) && previousMargins.get(quote.getName()) != null) {
            previousMargin = previousMargins.get(quote.getName());
        }

        ((TextView) holder.getView(R.id.tv_kind_name)).setText(quote.getName());
        ((TextView) holder.getView(R.id.tv_sell_price)).setText(SettingData.getPriceString(quote, SettingData.getInstance(context).getShowPriceType()));

        // The percent keeps its sign but drops "%", and is parsed below to choose the shade; for
        // example "-0.72%" becomes "-0.72".
        String maxMarginPercent = quote.getMarginPercent().replace("%", "");
        ImageView imageView = (ImageView) holder.getView(R.id.iv_float);
        TextView marginView = (TextView) holder.getView(R.id.tv_margin);

        if (quote.getMarginDouble() > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundColor(upColor);
            marginView.setTextColor(upColor);
            // Rises get a "+" on both the amount and the percent, with the percent in full-width
            // parentheses.
            marginView.setText("+" + quote.marginString + "（+" + NumberUtils.formatNumber(quote.getMarginPercent().replace("%", "")) + "%）");

            // A new change value attaches the fade-out animation; an unchanged one hides the
            // overlay instead.
            if (quote.getMarginDouble() != previousMargin) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout);
                imageView.setAnimation(animation);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // A percent that fails to parse is caught, and the colour bar keeps whatever
            // background it already had.
            try {
                // Rises below 0.5 get the 70 shade, 0.5 up to 1 the 85 shade, and 1 or more the
                // full colour; for example 0.72 gets the 85 shade.
                if (NumberUtils.toDouble(maxMarginPercent) < 0.5) {
                    holder.setBackgroundColor(R.id.iv_price_color, upAlpha70);
                } else if (NumberUtils.toDouble(maxMarginPercent) >= 0.5 && NumberUtils.toDouble(maxMarginPercent) < 1) {
                    holder.setBackgroundColor(R.id.iv_price_color, upAlpha85);
                } else if (NumberUtils.toDouble(maxMarginPercent) >= 1) {
                    holder.setBackgroundColor(R.id.iv_price_color, upColor);
                }
            } catch (Exception e) {
            }

        } else if (quote.getMarginDouble() < 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundColor(downColor);
            marginView.setTextColor(downColor);
            marginView.setText(quote.marginString + "（" + NumberUtils.formatNumber(quote.getMarginPercent().replace("%", "")) + "%）");

            if (quote.getMarginDouble() != previousMargin) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout);
                imageView.setAnimation(animation);
            } else {
                imageView.setVisibility(View.GONE);
            }

            try {
                // Falls mirror the rises: above -0.5 gets the 70 shade, -1 up to -0.5 the 85
                // shade, and -1 or below the full colour; for example -0.72 gets the 85 shade.
                if (NumberUtils.toDouble(maxMarginPercent) > -0.5) {
                    holder.setBackgroundColor(R.id.iv_price_color, downAlpha70);
                } else if (NumberUtils.toDouble(maxMarginPercent) <= -0.5 && NumberUtils.toDouble(maxMarginPercent) > -1) {
                    holder.setBackgroundColor(R.id.iv_price_color, downAlpha85);
                } else if (NumberUtils.toDouble(maxMarginPercent) <= -1) {
                    holder.setBackgroundColor(R.id.iv_price_color, downColor);
                }
            } catch (Exception e) {
            }
        } else {
            // A zero change uses gray for both the text and the colour bar, with no animation.
            imageView.setVisibility(View.GONE);
            marginView.setTextColor(grayColor);
            marginView.setText("0.00（0.00%）");
            holder.setBackgroundColor(R.id.iv_price_color, grayColor);
        }
        // Updated on every bind, zero included, so the next bind of this name compares against
        // this value.
        previousMargins.put(quote.getName(), quote.getMarginDouble());

        // The code label collapses when the quote has no code.
        if (!TextUtils.isEmpty(quote.code)) {
            holder.setVisibility(R.id.tv_kind, View.VISIBLE);
            holder.setText(R.id.tv_kind, quote.code);
        } else {
            holder.setVisibility(R.id.tv_kind, View.GONE);
        }

        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_choose);
        // A null map means nothing is selected; the checkbox and the quote's checked flag are both
        // set so that they match the map.
        if (checkedIds != null && checkedIds.containsKey(quote.id)) {
            checkBox.setChecked(true);
            quote.checked = true;
        } else {
            checkBox.setChecked(false);
            quote.checked = false;
        }

        // The listener is replaced on each bind so it reports this bind's position; with no
        // listener set, changes go unreported.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onQuoteChecked(buttonView, isChecked, position);
                }
            }
        });
    }

    public List<QuotesBean> markCheckedQuotes() {
        // Only sets flags to true and never clears them, then returns the adapter's own list, not
        // a copy.
        for (QuotesBean q : mDatas) {
            if (checkedIds.containsKey(q.id)) {
                q.checked = true;
            }
        }
        return mDatas;
    }

    /**
     * 从所有行情中获取IDs
     */
    public ArrayList<String> getQuoteIds() {
        // Ids come out in list order; a null list gives an empty list, not null.
        if (mDatas != null) {
            ArrayList<String> ids = new ArrayList<String>(mDatas.size());
            for (QuotesBean quote : mDatas) {
                ids.add(quote.id);
            }
            return ids;
        }
        return new ArrayList<String>();
    }

    public interface OnQuoteCheckedListener {
        public void onQuoteChecked(CompoundButton buttonView, boolean isChecked, int position);
    }

}
