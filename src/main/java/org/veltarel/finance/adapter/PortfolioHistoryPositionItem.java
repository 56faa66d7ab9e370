/*
 * Renders one closed-position row in a portfolio history list. It shows the code and direction,
 * the total profit/loss as an amount and a percentage, the close and open prices, the assets and
 * the closed quantity. It also shrinks the name's font so the name fits beside the quantity. The
 * custom typeface is loaded once in the constructor and applied to the two profit views on every
 * bind. A tap on the row reports the adapter position to the optional listener.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.module.PortfolioHistoryPositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.AutoTextView;
import com.veltarel.device.info.DeviceGlobals;
import cn.feng.skin.manager.loader.SkinManager;

public class PortfolioHistoryPositionItem implements ItemRenderer<PortfolioHistoryPositionModule> {

    private Context context;
    /**
     * May be null, in which case taps on the row do nothing.
     */
    private PortfolioHistoryPositionItem.HistoryPositionClickListener clickListener;
    private Typeface typeface;

    public PortfolioHistoryPositionItem(Context context, PortfolioHistoryPositionItem.HistoryPositionClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // The font asset is read once per renderer instance, not for every row bound.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_portfolio_history_position;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object thizItemViewHolder, final PortfolioHistoryPositionModule module, final int position) {
        ItemViewHolder that = (ItemViewHolder) thizItemViewHolder;
        // The layout must declare these two views as AutoTextView, or the casts fail.
        final AutoTextView tvProfit = (AutoTextView) that.findView(R.id.tv_profit);
        final AutoTextView tvProfitPercent = (AutoTextView) that.findView(R.id.tv_profit_percent);
        that.setText(R.id.tv_code, module.code);
        that.setText(R.id.tv_direction, module.directionDesc);
        // Direction "0" is shown in the red direction colour; any other value, including null, is
        // shown in green.
        if (TextUtils.equals(module.direction, "0")) {
            that.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.portfolio_direction_red));
        } else {
            that.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.portfolio_direction_green));
        }
        // The font is set both through the standard TextView setter and through AutoTextView's own
        // setter.
        tvProfit.setTypeface(typeface);
        tvProfit.setCustomTypeFace(typeface);
        tvProfitPercent.setTypeface(typeface);
        tvProfitPercent.setCustomTypeFace(typeface);
        double profitNum = NumberUtils.toDouble(module.totalProfitLossNum);
        String numStr = NumberFormatter.formatAmount(module.totalProfitLossNum);
        // The percentage is stored as a fraction and scaled by 100 before formatting to two
        // decimals, so "0.1234" becomes 12.34 and is displayed as "+12.34%" when the profit is
        // positive.
        String percent = NumberFormatter.formatDecimal(NumberUtils.toDouble(module.totalProfitLossPercent) * 100, 2, false);
        // The sign and colour of both views depend only on the amount; the percentage just follows
        // them.
        if (profitNum > 0) {
            tvProfit.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            tvProfitPercent.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            tvProfit.setText("+" + numStr);
            tvProfitPercent.setText("+" + percent + "%");
        } else if (profitNum < 0) {
            tvProfit.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            tvProfitPercent.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            tvProfit.setText(numStr);
            tvProfitPercent.setText(percent + "%");
        } else {
            tvProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvProfitPercent.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvProfit.setText("0.00");
            tvProfitPercent.setText("0.00%");
        }

        that.setText(R.id.tv_new_price, module.closePrice);
        that.setText(R.id.tv_open_price, module.openPrice);
        that.setText(R.id.tv_market_value, NumberFormatter.formatAmount(module.assets));
        that.setText(R.id.tv_num, module.closeNumber);
        // The closed quantity is passed in so its measured width can be reserved beside the name.
        fitTitleText((TextView) that.findView(R.id.tv_name), module.baseName, module.closeNumber);
        // The listener captures the position at bind time; rebinding a recycled view replaces it
        // with the new position.
        that.setOnClickListener(R.id.cl_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 自适应文字
     */
    private void fitTitleText(TextView tvName, String baseName, String positionNumber) {
        // Pixel bounds for the font search: the name shrinks from 17dp down to at least 12dp.
        int textMin = AppUtils.dpToPx(ContextHolder.getContext(), 12);
        int textMax = AppUtils.dpToPx(ContextHolder.getContext(), 17);
        Paint textPaint2 = new Paint();//平仓数量的画笔
        Paint textPaint = new Paint();
        textPaint2.setTextSize(AppUtils.dpToPx(ContextHolder.getContext(), 13));
        textPaint.setTextSize(AppUtils.dpToPx(ContextHolder.getContext(), 17));
        textPaint.setFakeBoldText(true);

        // Measures the quantity at the 13dp size used to reserve its space on the same line.
        float numberWidth = textPaint2.measureText(positionNumber);
        //padding+ 两边的间距 + 另一边文字的长度 = 190;
        float width = DeviceGlobals.screenWidth - AppUtils.dpToPx(ContextHolder.getContext(), 162 + 28) - numberWidth;
        // The maximum width is applied even when the computed width is zero or negative.
        tvName.setMaxWidth((int) width);
        if (width > 0) {//计算左右两边的控件失败就不需要去适配了
            float paintWidth = textPaint.measureText(baseName);
            // Starts at the largest size and lowers the size one pixel at a time. From the first
            // reduction on, 2px of slack is added to each measurement.
            float currentSize = textMax;
            // The loop stops at the minimum size even if the name is still too wide. In that case
            // the max width set above limits the view. For example, at 3x density a name measuring
            // 330px against 300px available shrinks from 51px until it fits or reaches 36px.
            while (paintWidth > width && currentSize > textMin) {
                --currentSize;
                textPaint.setTextSize(currentSize);
                paintWidth = textPaint.measureText(baseName) + 2;
            }
            // When the width is not positive, this is skipped, so a recycled view keeps whatever
            // text size an earlier bind set.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        }
        tvName.setText(baseName);
    }

    /**
     * Receives only the adapter position; the caller looks up the item itself.
     */
    public interface HistoryPositionClickListener {
        void onItemClick(int position);
    }
}
