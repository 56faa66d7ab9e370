/*
 * Binds a list of quotes in which each entry is either a price row or, when itemType is -1, an add
 * entry that opens the custom quote editor. For price rows it picks the shown price by the user's
 * price type setting, colours price and change by the sign of the margin, and keeps the last shown
 * price per quote in lastPrices, so that a later bind with a different price blinks the float
 * icon. Full binds also attach click listeners, while binds with payloads only refresh content.
 * Colours are read only in the constructor and in updateColors.
 */
package org.veltarel.finance.trade.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.ellalix.utils.NumberUtils;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 报价
 */

public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.QuoteViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's changes become visible after a notify.
     */
    private List<QuotesBean> quotes;
    private int riseColor;
    private int fallColor;
    private int subTextColor;
    private int subTextColorDefault;

    /**
     * Price last shown per quote name; with no entry, the next bind cannot blink. Gains one entry
     * per distinct name and is never cleared here.
     */
    private Map<String, Double> lastPrices = new HashMap<>();
    private Context context;
    private ItemClickListener listener;

    /**
     * Created once per adapter from app assets and shared by every holder.
     */
    Typeface boldTypeface, normalTypeface;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public QuoteListAdapter(Context context, List<QuotesBean> data, ItemClickListener listener) {
        this.context = context;
        this.quotes = data;
        this.listener = listener;
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        subTextColorDefault = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        updateColors();
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createQuoteHolder(parent, viewType);
    }

    public QuoteViewHolder createQuoteHolder(final ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_quote, parent, false);
        QuoteViewHolder holder = new QuoteViewHolder(rootView);
        holder.priceView.setTypeface(boldTypeface);
        holder.marginView.setTypeface(normalTypeface);
        holder.marginPercentView.setTypeface(normalTypeface);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QuoteViewHolder holder, final int position) {
        bindQuote(holder, position);
    }

    @Override
    public void onBindViewHolder(final QuoteViewHolder holder, final int position, List<Object> payloads) {
        bindQuotePayloads(holder, position, payloads);
    }

    public void bindQuote(final QuoteViewHolder holder, final int position) {
        updateQuoteItem(position, holder);

        holder.priceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured at bind time, so if items move without a rebind the click
                // reports the old position.
                listener.onItemClick(position);
            }

        });

        holder.addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context.getApplicationContext(), "click_price_edit");
                Intent intent = new Intent(context, CustomQuoteEditActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void bindQuotePayloads(QuoteViewHolder holder, int position, List<Object> payloads) {

        // An empty payload list means a full bind, listeners included; otherwise only the content
        // is refreshed and the existing listeners stay.
        if (payloads.isEmpty()) {
            bindQuote(holder, position);
        } else {
            updateQuoteItem(position, holder);
        }
    }

    private void updateQuoteItem(int position, QuoteViewHolder holder) {
        QuotesBean quote = quotes.get(position);
        if (quote.itemType == -1) {// 说明是定高view
            // 添加布局显示
            holder.addLayout.setVisibility(View.VISIBLE);
            // 行情布局隐藏
            holder.priceLayout.setVisibility(View.GONE);
            holder.floatIcon.setVisibility(View.GONE);
        } else {// 说明是行情数据的显示
            // 添加布局隐藏
            holder.addLayout.setVisibility(View.GONE);
            // 行情布局显示
            holder.priceLayout.setVisibility(View.VISIBLE);
            // -1 marks that there is no previous price, which suppresses the blink on a quote's
            // first bind.
            final double defaultValue = -1;
            double lastPrice;
            if (lastPrices.containsKey(quote.getName())) {
                Double o = lastPrices.get(quote.getName());
                if (o != null) {
                    lastPrice = o;
                } else {
                    lastPrice = defaultValue;
                }
            } else {
                lastPrice = defaultValue;
            }

            // The setting picks which price of the quote both buy and priceString are taken from.
            int priceType = SettingData.getInstance(context).getShowPriceType();
            double buy = SettingData.getPriceDouble(quote, priceType);
            String priceString = SettingData.getPriceString(quote, priceType);

            holder.nameView.setText(quote.name);
            // A non-positive price shows a placeholder unless the quote is in the preference list.
            if (buy > 0 || QuotesUtils.isInPreferenceList(quote.getId(), context)) {
                holder.priceView.setText(priceString);
            } else {
                holder.priceView.setText("--");
            }
            // Positive margin: the percent sign is stripped from mp, the value is formatted to two
            // decimals, and then "+" and "%" are added around it.
            if (quote.getMarginDouble() > 0) { // 涨
                holder.floatIcon.setVisibility(View.VISIBLE);
                holder.marginView.setText("+" + quote.marginString);
                holder.marginView.setTextColor(riseColor);
                String mp = NumberUtils.formatDecimal(quote.mp.replace("%", ""),2);
                holder.marginPercentView.setText("+" + mp + "%");
                holder.marginPercentView.setTextColor(riseColor);
                holder.priceView.setTextColor(riseColor);

                // Blinks only when a previous price exists and differs: last 1800.5 and now 1801.0
                // blinks, while a first bind with -1 does not.
                if (buy != lastPrice && lastPrice != defaultValue) {
                    holder.floatIcon.setBackgroundColor(riseColor);
                    blinkView(holder.floatIcon);
                }

            } else if (quote.getMarginDouble() < 0) {
                holder.floatIcon.setVisibility(View.VISIBLE);
                holder.marginView
                        .setTextColor(fallColor);
                holder.marginView.setText(quote.marginString);
                // The raw stripped value is kept if formatting throws; no sign is prepended in
                // this branch.
                String mp = quote.mp.replace("%", "");
                try {
                    mp = NumberUtils.formatDecimal(quote.mp.replace("%", ""),2);
                }catch (Exception e){
                    e.printStackTrace();
                }
                holder.marginPercentView.setText(mp + "%");
                holder.marginPercentView.setTextColor(fallColor);
                holder.priceView.setTextColor(fallColor);

                if (buy != lastPrice && lastPrice != defaultValue) {
                    holder.floatIcon.setBackgroundColor(fallColor);
                    blinkView(holder.floatIcon);
                }

            } else {
                // Zero margin hides the icon and shows fixed zero texts in the sub-text colour,
                // whatever the price.
                holder.floatIcon.setVisibility(View.GONE);
                holder.marginView.setText("0.00");
                holder.marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                holder.marginPercentView.setText("0.00%");
                holder.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                holder.priceView
                        .setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            }
            // Stored after the blink check, so the comparison above sees the price from the
            // previous bind.
            lastPrices.put(quote.name, buy);
        }

    }

    /**
     * A null view is skipped without animating.
     */
    private void blinkView(ImageView view) {
        if (view==null){
            return;
        }
        // When SkinManager.getInstance().isExternalSkin() is true, the icon does a single 800 ms fade from 0.4 to 0. Otherwise it
        // fades in to 0.5 over 200 ms, then out over 600 ms, for 800 ms in total.
        if (SkinManager.getInstance().isExternalSkin()){
            AnimatorSet set=new AnimatorSet();
            ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(view, "alpha", 0.4f,0f);
            alphaAnimator.setDuration(800);
            set.play(alphaAnimator);
            set.start();
            return;
        }

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator obaIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f).setDuration(200);
        ObjectAnimator obaOut = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0f).setDuration(600);
        set.play(obaIn).before(obaOut);
        set.start();
    }

    /**
     * When isColor is true, rise uses the red resource and fall the green one; otherwise they are
     * swapped. Rows already shown keep their old colours until rebound.
     */
    public void updateColors() {
        if (SettingData.getInstance(context.getApplicationContext())
                .isColor()) {// 涨红跌绿
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_text_color);
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_text_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_text_color);
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_text_color);
        }
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /**
     * Caches the child views of item_head_quote; an id missing from the layout leaves its field
     * null.
     */
    static class QuoteViewHolder extends RecyclerView.ViewHolder {

        ImageView floatIcon;

        TextView nameView;
        TextView priceView;
        TextView marginView;
        TextView marginPercentView;
        LinearLayout priceLayout;
        LinearLayout addLayout;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.llyt_price);
            addLayout = (LinearLayout) itemView.findViewById(R.id.rlyt_add);
            nameView = (TextView) itemView.findViewById(R.id.tv_kind_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_buy_price);
            marginView = (TextView) itemView.findViewById(R.id.tv_margin_price);
            marginPercentView = (TextView) itemView.findViewById(R.id.tv_margin_price_percent);
            floatIcon = (ImageView) itemView.findViewById(R.id.tv_float);
        }
    }
}
