/*
 * Binds the profit summary row: a currency icon, net income, total profit or loss, and total cost.
 * Each amount is coloured and signed by its value. The title and top margin are fixed once per
 * created view by closedMode, while onBind fills the values only when the item's dataType is 1 and
 * it has data, and otherwise shows "--". Positive amounts get a leading plus and the red colour,
 * negative ones the green colour, and zero ones the main text colour.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.module.PorAnlysePositionItemModule;
import org.veltarel.finance.module.PorAnlysePositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.RequestSigner;

public class PosProfitItemDelegate implements ItemRenderer<PorAnlysePositionModule> {

    /**
     * 1 selects the yuan icon, 2 the dollar icon, and any other value the generic icon.
     */
    private int currencyType;//默认币种

    private boolean closedMode; //true==平仓， false==持仓

    private Context context;
    /**
     * Built with size 20 in dip, since the second argument true makes the size device-independent.
     */
    private AbsoluteSizeSpan sizeSpan;

    public PosProfitItemDelegate(Context context, boolean closedMode, int currencyType) {
        this.context = context;
        this.closedMode = closedMode;
        this.currencyType = currencyType;
        initSizeSpan();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pro_fragment_pos_profit_item;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cons_profit_parent);
        // The cast requires the row's root to be laid out directly inside a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) constraintLayout.getLayoutParams();

        if (closedMode) {
            ((TextView) view.findViewById(R.id.tv_float_title)).setText("平仓总盈亏");
            params.topMargin = 0;
        } else {
            ((TextView) view.findViewById(R.id.tv_float_title)).setText("浮动总盈亏");
            // Only the open-positions row is pushed down, by 12 dp converted to pixels for this
            // device; the closed-positions row sits flush.
            params.topMargin = RequestSigner.dpToPx(context, 12.0f);

        }
        constraintLayout.setLayoutParams(params);
    }

    private void initSizeSpan() {
        sizeSpan = new AbsoluteSizeSpan(20, true);
    }

    @Override
    public void onBind(Object viewHolder, PorAnlysePositionModule porAnlysePositionModule, int position) {

        HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;

        /*--设置要显示的币种logo*/
        Drawable iconDrawable = null;
        if (currencyType == 1) {
            //是人民币
            iconDrawable = SkinManager.getInstance().getDrawable(R.drawable.por_ic_profit_yuan);
        } else if (currencyType == 2) {
            //是美元
            iconDrawable = SkinManager.getInstance().getDrawable(R.drawable.por_ic_profit_usd);
        } else {
            //其他币种
            iconDrawable = SkinManager.getInstance().getDrawable(R.drawable.por_ic_profit_other);
        }
        ImageView imageView = (ImageView) itemViewHolder.findView(R.id.iv_money_logo);
        imageView.setImageDrawable(iconDrawable);

        // Any other dataType, or missing data, resets the three values to "--" so a recycled row
        // does not keep old numbers. The icon above is set in either case.
        if (porAnlysePositionModule.dataType != 1 || porAnlysePositionModule.data == null) {
            itemViewHolder.setText(R.id.tv_profit_value, "--");
            itemViewHolder.setText(R.id.tv_float, "--");
            itemViewHolder.setText(R.id.tv_open_money, "--");
            return;
        }

        String json = GsonHolder.getGson().toJson(porAnlysePositionModule.data);
        PorAnlysePositionItemModule ite = GsonHolder.getGson().fromJson(json, PorAnlysePositionItemModule.class);
        // A null result leaves the values from the previous bind on screen.
        if (ite == null) return;

        //净利润
        TextView tv_profit_value = (TextView) itemViewHolder.findView(R.id.tv_profit_value);
        setProfitText(tv_profit_value, ite.netIncome);


        // Formatted before the sign check; the plus is prepended only for positive values.
        String totalProfitLoss = NumberFormatter.formatMoney(ite.totalProfitLoss);
        //盈亏正负，盈利在前加正号, 而且添加红绿模式

        if (NumberUtils.toDouble(ite.totalProfitLoss) > 0) {
            //盈利
            itemViewHolder.setTextColor2(R.id.tv_float, context.getResources().getColor(R.color.quote_red_color));
            totalProfitLoss = "+" + totalProfitLoss;

        } else if (NumberUtils.toDouble(ite.totalProfitLoss) < 0) {
            itemViewHolder.setTextColor2(R.id.tv_float, context.getResources().getColor(R.color.quote_green_color));

        } else {
            itemViewHolder.setTextColor2(R.id.tv_float, SkinManager.getInstance().getColor(R.color.sk_main_text));

        }

        // The colour is set before this check, so an empty value still gets the colour its parsed
        // value selected, with "--" as the text.
        if (TextUtils.isEmpty(ite.totalProfitLoss)) {
            itemViewHolder.setText(R.id.tv_float, "--");
        } else {
            itemViewHolder.setText(R.id.tv_float, totalProfitLoss);

        }

        if (TextUtils.isEmpty(ite.totalCost)) {
            itemViewHolder.setText(R.id.tv_open_money, "--");
        } else {
            itemViewHolder.setText(R.id.tv_open_money, NumberFormatter.formatMoney(ite.totalCost));
        }
    }

    /**
     * 设置净利润的样式
     */
    public void setProfitText(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            view.setText("--");
            return;
        }
        String profitText;
        //盈亏正负，盈利在前加正号, 而且添加红绿模式
        if (NumberUtils.toDouble(value) == 0.0f) {
            //不盈不亏
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            // Zero shows the literal "0.00" rather than the formatMoney output. The float literals
            // in these comparisons are widened to double, so this is an exact test against 0.
            profitText = "0.00";
        } else if (NumberUtils.toDouble(value) > 0.0f) {
            //盈利
            view.setTextColor(context.getResources().getColor(R.color.quote_red_color));
            // Example: "1234.5" becomes "+" followed by formatMoney("1234.5"), in red.
            profitText = "+" + NumberFormatter.formatMoney(value);
        } else {
            view.setTextColor(context.getResources().getColor(R.color.quote_green_color));
            profitText = NumberFormatter.formatMoney(value);
        }

        view.setText(profitText);
    }

}
