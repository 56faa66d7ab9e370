/*
 * Binds one open-position row: agreement code, long or short side with its volume and average
 * price, signed floating profit, latest price, and a take-profit/stop-loss rule panel.
 * onViewCreated2 builds the gradient background that bindRuleSettings applies, so it must run
 * before any onBind. Because the field is shared, every row uses the drawable from the latest view
 * creation. Tapping a row asks Router to navigate with the position's FinanceID.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.drawable.DrawableUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradePositionItemModule;

public class TradePositionItemProvider implements ItemRenderer<TradePositionItemModule> {

    private Context context;
    /**
     * Null until onViewCreated2 runs; bindRuleSettings passes it to setBackground in both of its
     * branches.
     */
    private Drawable background;

    public TradePositionItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_person_tra_accpostion;
    }

    @Override
    public void onViewCreated2(View view) {
        background = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start),
                SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_end), 0f);
    }

    @Override
    public void onBind(Object holder, final TradePositionItemModule module, int idx) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.setText(R.id.tv_name, module.AgreementCode);
        // view_empty is hidden only on the row at index 0 and shown on every later row, so a
        // recycled view always gets the right state.
        if (idx == 0) {
            vh.setVisibility(R.id.view_empty, View.GONE);
        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Router.getInstance().navigate(419430402, context, module.FinanceID);
            }

        });
        Logger.logWarning("zhangsannnnn", module.AgreementCode);
        // Only a Direction of exactly "1" is treated as long (多, red). Any other value, including
        // null, takes the short branch (空, green).
        if (TextUtils.equals(module.Direction, "1")) {
            vh.setText(R.id.tv_operate, "多");
            ((CustomButton) vh.findView(R.id.tv_operate)).setBackgroundColor(context.getResources().getColor(R.color.quote_red_color));
            // Count is held volume plus frozen volume, e.g. BuyHoldVolume "3" and BuyHoldFreeze
            // "2" show as 5.
            vh.setText(R.id.tv_count, "" + (NumberUtils.parseInt(module.BuyHoldVolume) + NumberUtils.parseInt(module.BuyHoldFreeze)));
            vh.setText(R.id.tv_avg_price, module.BuyEvenPrice);
        } else {
            vh.setText(R.id.tv_operate, "空");
            ((CustomButton) vh.findView(R.id.tv_operate)).setBackgroundColor(context.getResources().getColor(R.color.quote_green_color));
            vh.setText(R.id.tv_count, "" + (NumberUtils.parseInt(module.SaleHoldVolume) + NumberUtils.parseInt(module.SaleHoldFreeze)));
            vh.setText(R.id.tv_avg_price, module.SaleEvenPrice);
        }

        // Positive values get a leading plus and negative ones keep their minus; both are
        // formatted to 2 decimals and coloured red or green. A value that parses to zero is shown
        // as its raw string in the main skin colour.
        if (NumberUtils.parseDouble(module.FloatingPrice) > 0) {
            vh.setText(R.id.tv_float_profit, "+" + NumberFormatter.format(NumberUtils.parseDouble(module.FloatingPrice), 2, true));
            vh.setTextColor2(R.id.tv_float_profit, context.getResources().getColor(R.color.quote_red_color));
        } else if (NumberUtils.parseDouble(module.FloatingPrice) < 0) {
            vh.setText(R.id.tv_float_profit, NumberFormatter.format(NumberUtils.parseDouble(module.FloatingPrice), 2, true));
            vh.setTextColor2(R.id.tv_float_profit, context.getResources().getColor(R.color.quote_green_color));
        } else {
            vh.setText(R.id.tv_float_profit, module.FloatingPrice);
            vh.setTextColor2(R.id.tv_float_profit, SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        vh.setText(R.id.tv_new_price, module.newPrice);
        bindRuleSettings(module, vh);
    }

    /**
     * Returns "--" for a null or empty key and hides tv; otherwise it shows tv and returns key.
     * Here tv is a separate label, not the view that receives the returned text.
     */
    public String formatField(String key, TextView tv) {
        if (TextUtils.isEmpty(key)) {
            tv.setVisibility(View.GONE);
            return "--";
        } else {
            tv.setVisibility(View.VISIBLE);
            return key + "";
        }
    }

    public String formatOrDash(String key) {
        if (TextUtils.isEmpty(key)) {
            return "--";
        } else {
            return key + "";
        }
    }

    /**
     * An isRuleSetted of 1 shows the con_lp panel and hides tv_no_lp; any other value does the
     * reverse. Whichever view is shown gets the shared gradient.
     */
    public void bindRuleSettings(TradePositionItemModule module, ItemViewHolder vh) {
        if (module.isRuleSetted == 1) {
            vh.setVisibility(R.id.con_lp, View.VISIBLE);
            vh.findView(R.id.con_lp).setBackground(background);
            vh.setVisibility(R.id.tv_no_lp, View.GONE);
            vh.setText(R.id.tv_profit, formatOrDash(module.profit));
            vh.setText(R.id.tv_loss, formatOrDash(module.loss));
            vh.setText(R.id.tv_lp_count, formatField(module.volume, (TextView) vh.findView(R.id.tv_lp_count_x)));

            // Validity label: 1 means valid until cancelled (撤销前有效), and anything else means valid
            // for the day (当日有效).
            if (module.isAlwaysValid == 1) {
                vh.setText(R.id.tv_lp_chexiao, "撤销前有效");
            } else {
                vh.setText(R.id.tv_lp_chexiao, "当日有效");
            }

            if (module.isFloat == 1) {
                // floatNum is appended unformatted inside the title's parentheses.
                vh.setText(R.id.tv_lp_float_title, "允许浮动成交(浮点" + module.floatNum + ")");
            } else {
                vh.setText(R.id.tv_lp_float_title, "不允许浮动成交");
            }
        } else {
            vh.setVisibility(R.id.con_lp, View.GONE);
            vh.setVisibility(R.id.tv_no_lp, View.VISIBLE);
            vh.findView(R.id.tv_no_lp).setBackground(background);
        }
    }
}
