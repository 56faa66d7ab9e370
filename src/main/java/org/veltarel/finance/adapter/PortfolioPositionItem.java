/*
 * Base renderer for an open-position row in a portfolio list. It leaves the layout id to
 * subclasses and lets them add extra binding through bindExtra, which onBind calls last. onBind
 * shows the code and direction, and the floating profit/loss as an amount and a percentage. It
 * also shows the latest price, which may be masked, and either the open price or the average open
 * price. The reference value and quantity are shown too, and the name is auto-sized to fit. The
 * typeface is loaded once per instance, and row taps report the adapter position to the optional
 * listener.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.ellalix.router.Router;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.module.PortfolioPositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.AutoTextView;
import com.veltarel.device.info.DeviceGlobals;
import cn.feng.skin.manager.loader.SkinManager;

public abstract  class PortfolioPositionItem implements ItemRenderer<PortfolioPositionModule> {
    private Context context;
    private PositionClickListener clickListener;
    /**
     * Fixed at construction; chooses which open-price field and label every bind shows.
     */
    private boolean useOpenPrice;

    private Typeface typeface;

    public PortfolioPositionItem(Context context, PositionClickListener clickListener) {
        // The two-argument form always shows the average open price.
        this(context, clickListener, false);
    }

    public PortfolioPositionItem(Context context, PositionClickListener clickListener, boolean useOpenPrice) {
        this.context = context;
        this.clickListener = clickListener;
        this.useOpenPrice = useOpenPrice;
        // Loaded once per renderer instance, so binds reuse the same Typeface object.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void onBind(Object thizItemViewHolder, final PortfolioPositionModule module, final int position) {
        ItemViewHolder that = (ItemViewHolder) thizItemViewHolder;

        final AutoTextView tvProfit = (AutoTextView) that.findView(R.id.tv_profit);
        final AutoTextView tvProfitPercent = (AutoTextView) that.findView(R.id.tv_profit_percent);
        that.setText(R.id.tv_direction, module.directionDesc);
        that.setText(R.id.tv_code, module.showCode);

        // Direction "0" is shown in red; any other value is shown in green.
        if (TextUtils.equals(module.direction, "0")) {
            that.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.portfolio_direction_red));
        } else {
            that.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.portfolio_direction_green));
        }

        tvProfit.setTypeface(typeface);
        tvProfit.setCustomTypeFace(typeface);
        tvProfitPercent.setTypeface(typeface);
        tvProfitPercent.setCustomTypeFace(typeface);

        double profitNum = NumberUtils.toDouble(module.floatProfitLoss);
        String numStr = NumberFormatter.formatAmount(module.floatProfitLoss);
        // The fraction is scaled to a percentage with two decimals, e.g. "-0.05" gives -5 and then
        // "-5.00%" after formatting.
        String percent = NumberFormatter.formatDecimal(NumberUtils.toDouble(module.floatPercentage) * 100, 2, false);
        //变红变绿控制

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
        //动态获取是否需要裸价格
        boolean shouldShowPrice = ((boolean) Router.getInstance().invokeForResult(637534209, module.id));
        // "--" appears only when the router says no and the latest price parses to zero; otherwise
        // the raw price string is shown unchanged.
        if(!shouldShowPrice && NumberUtils.toDouble(module.lastPrice) == 0){
            that.setText(R.id.tv_new_price, "--");
        }else{
            that.setText(R.id.tv_new_price, module.lastPrice);
        }
        // The label in tv_1 is switched together with the value so the caption always matches the
        // field shown.
        if (useOpenPrice) {
            that.setText(R.id.tv_open_price, module.openPrice);
            that.setText(R.id.tv_1, "开仓价");
        } else {
            that.setText(R.id.tv_open_price, module.openAveragePrice);
            that.setText(R.id.tv_1, "开仓均价");
        }
        that.setText(R.id.tv_market_value, NumberFormatter.formatAmount(module.referenceValue));
        that.setText(R.id.tv_num, module.positionNumber);
        // The held quantity's measured width is reserved on the name's line, as in the history
        // row.
        fitTitleText((TextView) that.findView(R.id.tv_name), module.baseName, module.positionNumber);
        // The anonymous listener captures this bind's position; rebinding a recycled view replaces
        // it.
        that.setOnClickListener(R.id.cl_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        // Runs after all base fields are set, so subclasses can override any of them for this row.
        bindExtra(that,position,module);
    }

    /**
     * 自适应文字
     */
    private void fitTitleText(TextView tvName, String baseName, String positionNumber) {
        // The name's font is searched between 12dp and 17dp in pixels, starting at the largest
        // size.
        int textMin = AppUtils.dpToPx(ContextHolder.getContext(), 12);
        int textMax = AppUtils.dpToPx(ContextHolder.getContext(), 17);
        Paint textPaint2 = new Paint();//持仓数量的画笔
        Paint textPaint = new Paint();
        textPaint2.setTextSize(AppUtils.dpToPx(ContextHolder.getContext(), 13));
        textPaint.setTextSize(AppUtils.dpToPx(ContextHolder.getContext(), 17));
        textPaint.setFakeBoldText(true);

        float numberWidth = textPaint2.measureText(positionNumber);
        //padding+ 两边的间距 + 另一边文字的长度 = 190;
        float width = DeviceGlobals.screenWidth - AppUtils.dpToPx(ContextHolder.getContext(), 162 + 28) - numberWidth;
        tvName.setMaxWidth((int) width);
        if (width > 0) {//计算左右两边的控件失败就不需要去适配了
            float paintWidth = textPaint.measureText(baseName);
            float currentSize = textMax;
            // Each step lowers the size by one pixel and re-measures the name with 2px of slack;
            // the loop stops once the name fits or 12dp is reached.
            while (paintWidth > width && currentSize > textMin) {
                --currentSize;
                textPaint.setTextSize(currentSize);
                paintWidth = textPaint.measureText(baseName) + 2;
            }
            // Skipped when the width is not positive, so a recycled view keeps its previous size.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        }
        tvName.setText(baseName);
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Does nothing here; subclasses override it to bind views that only their layout has.
     */
    public void bindExtra(ItemViewHolder that,final int position, PortfolioPositionModule module){

    }

    public interface PositionClickListener {
        void onItemClick(int position);
    }
}
