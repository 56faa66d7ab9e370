/*
 * Renders one row of account statistics. The constructor loads a typeface from assets,
 * onViewCreated2 finds the four text views and applies it, and onBind fills them from a model.
 * Every bind reads the fragment's hideAmounts, so flipping it and rebinding switches between
 * masked and real values. formatAmount and buildSizedAmount turn amount strings into display text
 * with a larger integer part.
 */
package org.veltarel.finance.active.me.property;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;

public class PropertyCardItemHolder implements ItemRenderer<MT4AccountStatisticsModel> {
    private Context context;
    private MinePropertyCardFragment fragment;
    private TextView flagView;
    private TextView typeView;
    private TextView valueView;
    private TextView yesterdayProfitView;
    private Typeface typeface;

    public PropertyCardItemHolder(Context context, MinePropertyCardFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The font asset is loaded for each holder, and the adapter makes a new holder on every
        // getRenderer call.
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
    }

    @Override
    public void onViewCreated2(View itemView) {
        // onBind writes to these fields, so this lookup has to run first.
        flagView = (TextView) itemView.findViewById(R.id.tv_mine_property_falg);
        typeView = (TextView) itemView.findViewById(R.id.tv_mine_property_type);
        valueView = (TextView) itemView.findViewById(R.id.tv_mine_property_value);
        yesterdayProfitView = (TextView) itemView.findViewById(R.id.tv_mine_yesterday_profit);
        typeView.setTypeface(typeface);
        valueView.setTypeface(typeface);
        yesterdayProfitView.setTypeface(typeface);
    }


    /**
     * Splits the text at the first dot: the part before it is 24dp and the rest, dot included, is
     * 18dp. For example, "1234.56" gives "1234" at 24dp and ".56" at 18dp. Text with no dot is all
     * 24dp.
     */
    private SpannableString buildSizedAmount(String amount) {
        SpannableString spannableString = new SpannableString(amount);
        if (amount.contains(".")) {
            int index = amount.indexOf(".");
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), index, amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onBind(Object holder, MT4AccountStatisticsModel model, int position) {
        if (model != null) {

            // Any currency other than exactly "CNY", null included, is labelled as a dollar
            // account.
            if (TextUtils.equals(model.currency, "CNY")) {
                flagView.setText("人民币账户");
                typeView.setText("¥");
            } else {
                flagView.setText("美元账户");
                typeView.setText("$");
            }

            // When masked, the symbol is hidden and both value and profit show the same private
            // placeholder in the neutral skin colour.
            if (fragment.hideAmounts) {
                typeView.setVisibility(View.GONE);
                String hiddenText = context.getResources().getString(R.string.pf_storage_private);
                valueView.setText(hiddenText);
                yesterdayProfitView.setText(hiddenText);
                yesterdayProfitView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            } else {
                // An empty value shows "--" and hides the currency symbol.
                if (TextUtils.isEmpty(model.userRights)){
                    valueView.setText("--");
                    typeView.setVisibility(View.GONE);
                }else {
                    String userRightsText = formatAmount(model.userRights);
                    valueView.setText(buildSizedAmount(userRightsText));
                    typeView.setVisibility(View.VISIBLE);
                }

                // The parsed sign picks the style. Positive is red with a "+" added, negative is
                // green with no prefix added, and zero is neutral. In the zero case, an empty
                // string shows "--" instead of a formatted number.
                double yesterdayProfit = NumberUtils.toDouble(model.yesterdayProfit);
                if (yesterdayProfit > 0) {
                    yesterdayProfitView.setTextColor(context.getResources().getColor(R.color.public_red_color));
                    yesterdayProfitView.setText("+" + formatAmount(model.yesterdayProfit));
                } else if (yesterdayProfit < 0) {
                    yesterdayProfitView.setTextColor(context.getResources().getColor(R.color.public_green_color));
                    yesterdayProfitView.setText(formatAmount(model.yesterdayProfit));
                } else {
                    yesterdayProfitView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    if (TextUtils.isEmpty(model.yesterdayProfit)) {
                        yesterdayProfitView.setText("--");
                    }else {
                        yesterdayProfitView.setText(formatAmount(model.yesterdayProfit));
                    }

                }
            }
        }
    }

    private String formatAmount(String amountStr) {
        // Parses the string to a double, then formats it with 2 passed as the decimal count and
        // true as the flag.
        double amount = NumberUtils.toDouble(amountStr);
        return NumberFormatter.format(amount, 2, true);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_property_layout;
    }
}
