/*
 * Renders one quote cell. onViewCreated2 fixes the cell width, and onBind fills in the name, price
 * and change text, colours them by the sign of the change, and flashes an overlay when the change
 * differs from the last one seen for that name. Up and down colours are read from the skin in the
 * constructor and again on each updateColors call, so a change to the colour setting needs that
 * call before rebinding.
 */
package org.veltarel.finance.active.markets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import cn.feng.skin.manager.loader.SkinManager;
import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

public class QuoteItemRenderer implements ItemRenderer<QuotesBean>{

    /**
     * Last change value bound for each quote name; quotes that share a name share one entry.
     */
    private HashMap<String, Double> previousMargins = new HashMap<>();
    private Context context;

    /**
     * onBind indexes this by position, so it must be set, with an entry for every bound position,
     * before any bind.
     */
    private int[] backgroundColors;

    private int upColor,downColor;;

    private int grayColor;

    private int itemWidth;

    public QuoteItemRenderer(Context c){
        context = c;
        grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
        updateColors(c);
        // A fixed fraction of screen height, not width; a 1920-pixel-tall screen gives 1920 ×
        // 0.1724 = 331.0, truncated to 331.
        itemWidth = (int) (DeviceGlobals.screenHeight * 0.1724);
    }

    public void setBackgroundColors(int[] colors){
        backgroundColors = colors;
    }

    @Override
    public void onViewCreated2(View rootView) {
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.parent);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = itemWidth;
        relativeLayout.setLayoutParams(params);
    }

    public void updateColors(Context context) {
        // With the colour setting on, rises use the red skin colour and falls the green one;
        // otherwise the two swap.
        if (SettingData.getInstance(context).isColor()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        } else {
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        }
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object holder, QuotesBean quote, int position) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
        viewHolder.setText(R.id.tv_kind_name, quote.name);
        View v =  viewHolder.findView(R.id.view_rect);

        v.setBackgroundColor(backgroundColors[position]);

        // Zero for a name not seen before, so the first bind of a quote with a nonzero change
        // still flashes.
        double previousMargin = 0.0;
        // 缓存保存上一次行情行情数据用于显示动画
        if (previousMargins.containsKey(quote.getName()) && previousMargins.get(quote.getName()) != null) {
            previousMargin = previousMargins.get(quote.getName());
        }

        ((TextView) viewHolder.findView(R.id.tv_kind_name)).setText(quote.getName());
        TextView priceView = (TextView) viewHolder.findView(R.id.tv_sell_price);

        int showPriceType = SettingData.getInstance(context).getShowPriceType();
        // A zero current price shows "--" unless the quote id is in the special list.
        if (!QuotesUtils.isInSpecialList(quote.id) && quote.getDoubleNowPrice() == 0.0) {
            priceView.setText("--");
        } else {
            // Type 2 shows the buy price, 3 the sell price and any other value the current price;
            // digits of -1 shows the raw string, otherwise the string goes through
            // RequestSigner.formatFixed with those digits.
            if (showPriceType == 2) {
                if (quote.digits != -1) {
                    priceView.setText(RequestSigner.formatFixed(quote.getBuy(), quote.digits));
                } else {
                    priceView.setText(quote.getBuy());
                }
            } else if (showPriceType == 3) {
                if (quote.digits != -1) {
                    priceView.setText(RequestSigner.formatFixed(quote.getSell(), quote.digits));
                } else {
                    priceView.setText(quote.getSell());
                }
            } else {
                if (quote.digits != -1) {
                    priceView.setText(RequestSigner.formatFixed(quote.getNowPrice(), quote.digits));
                } else {
                    priceView.setText(quote.getNowPrice());
                }
            }
        }

        ImageView imageView = (ImageView) viewHolder.findView(R.id.iv_float);
        imageView.setVisibility(View.GONE);
        // The flash fades the overlay up to 0.4 alpha over 200 ms; the second animator is queued
        // after the first and fades it back to 0 over 400 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.4f);
        animator.setDuration(200);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "alpha", 0.4f, 0f);
        animator2.setDuration(400);
        animatorSet.play(animator2).after(animator);

        TextView marginView = (TextView) viewHolder.findView(R.id.tv_margin);

        if (quote.getMarginDouble() > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundColor(upColor);
            priceView.setTextColor(upColor);
            // Rises prefix both the amount and the percent with "+"; the percent loses its "%"
            // before formatNumber and gets it back afterwards.
            marginView.setText("+" + quote.marginString + " +" + NumberUtils.formatNumber(quote.getMarginPercent().replace("%", "")) + "%");
            marginView.setTextColor(upColor);

            // An unchanged value hides the overlay instead, so rebinding without new data does not
            // flash.
            if (quote.getMarginDouble() != previousMargin) {
                animatorSet.start();
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (quote.getMarginDouble() < 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundColor(downColor);
            marginView.setTextColor(downColor);
            priceView.setTextColor(downColor);
            // Falls already carry a minus sign, so no prefix is added.
            marginView.setText(quote.marginString + " " + NumberUtils.formatNumber(quote.getMarginPercent().replace("%", "")) + "%");

            if (quote.getMarginDouble() != previousMargin) {
                animatorSet.start();
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            priceView.setTextColor(grayColor);
            // A zero change gets gray text, a fixed label and no flash.
            marginView.setText("0.00 0.00%");
            marginView.setTextColor(context.getResources().getColor(R.color.tr_main_color_gray));
        }
        // Stored after every bind, zero included, so the next bind of this name compares against
        // it.
        previousMargins.put(quote.getName(), quote.getMarginDouble());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pk;
    }
}
