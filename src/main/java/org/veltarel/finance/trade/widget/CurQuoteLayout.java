package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.FloatTextView;
import org.veltarel.finance.view.QuotesHeaderView;

/**
 * 当前行情数据展示
 */

public class CurQuoteLayout extends FrameLayout {
    QuotesHeaderView headerView;
    private Typeface typeface;
    FloatTextView nowPriceView;

    private Context context;
    private TextView arrowView;
    private StringBuilder subTitleBuilder;

    public interface BackClickListener {
    }

    public CurQuoteLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.view_cur_quote, this);
        arrowView = (TextView) v.findViewById(R.id.tv_arrow);
        nowPriceView = (FloatTextView) v.findViewById(R.id.quotes_now_price);
        nowPriceView.setAvaiableWidth(RequestSigner.dipToPx(context, 120.0f));
        headerView = (QuotesHeaderView) v.findViewById(R.id.header_view);
        typeface = Typeface.createFromAsset(context.getAssets(), "");
        nowPriceView.setTypeface(typeface);
        headerView.setFtv_nowPrice(nowPriceView);
        subTitleBuilder = new StringBuilder();
    }

    /**
     * 获取headerView中小字体的颜色
     */
    public int getSubTitleTextColor() {
        return headerView.getSubTitleTextColor();
    }

    /**
     * 调整价格宽度
     */
    public void adjustPriceWidth() {
        nowPriceView.setIsNeedRefit(true);
        nowPriceView.setMAX_SIZE(AppUtils.toPx(getContext(), 32.0f));
        headerView.post(new Runnable() {
            @Override
            public void run() {
                if (nowPriceView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams lpx = (LayoutParams) nowPriceView.getLayoutParams();
                    lpx.width = (headerView.getWidth() - headerView.getPaddingLeft() - headerView.getPaddingRight()) / 3;
                    nowPriceView.setLayoutParams(lpx);
                }
            }
        });
    }

    public void setViewData(QuoteData data) {
        bindQuote(data, true);
    }

    public void bindQuote(QuoteData marketDataBean, boolean needHightAnim) {
        if (marketDataBean == null || nowPriceView == null) return;

        String subPrice;
        if (SettingData.getInstance(context).getShowPriceType() == 2) {
            if (NumberUtils.parseDouble(marketDataBean.buyPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteStatus)) {
                int decimalsX = marketDataBean.decimalDigits;
                if (marketDataBean.decimalDigits == -1) {
                    String priceX = marketDataBean.buyPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : priceX.length() - priceX.indexOf("") - 1;
                    decimalsX = index;
                }

                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.buyPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.buyPrice, false, marketDataBean.decimalDigits, needHightAnim, marketDataBean.quoteStatus);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        } else if (SettingData.getInstance(context).getShowPriceType() == 3) {
            if (NumberUtils.parseDouble(marketDataBean.sellPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteStatus)) {
                int decimalsX = marketDataBean.decimalDigits;
                if (marketDataBean.decimalDigits == -1) {
                    String priceX = marketDataBean.sellPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : marketDataBean.buyPrice.length() - marketDataBean.buyPrice.indexOf("") - 1;
                    decimalsX = index;
                }

                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.sellPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.sellPrice, false, marketDataBean.decimalDigits, needHightAnim, marketDataBean.quoteStatus);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        } else {
            if (NumberUtils.parseDouble(marketDataBean.latestPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteStatus)) {
                int decimalsX = marketDataBean.decimalDigits;
                if (marketDataBean.decimalDigits == -1) {
                    String priceX = marketDataBean.latestPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : marketDataBean.buyPrice.length() - marketDataBean.buyPrice.indexOf("") - 1;
                    decimalsX = index;
                }

                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.latestPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.latestPrice, false, marketDataBean.decimalDigits, needHightAnim, marketDataBean.quoteStatus);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        }
        headerView.setData(marketDataBean);
        subTitleBuilder.delete(0, subTitleBuilder.length());
        subTitleBuilder
                .append(subPrice)
                .append("")
                .append(marketDataBean.priceUnit)
                .append(" ")
                .append(marketDataBean.symbol)
                .append("");
    }

    public String getSubTitle() {
        return subTitleBuilder.toString();
    }

    public void setCurQuoteLayoutBackClick(BackClickListener callback) {
        if (headerView != null) {
            headerView.setCallback(callback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setIsExpanded(boolean isExpanded) {
        headerView.setExpanded(isExpanded);
        headerView.invalidate();
        if (isExpanded) {
            arrowView.setText(context.getResources().getString(R.string.ic_kline_arrow_up));
        } else {
            arrowView.setText(context.getResources().getString(R.string.ic_kline_arrow_down));
        }
        headerView.requestLayout();
    }

    public QuotesHeaderView getHeaderView() {
        return headerView;
    }

    public void clearData() {
        nowPriceView.setText("");
        headerView.resetData();
        headerView.invalidate();
        headerView.requestLayout();
    }

    /**
     * One quote as the header shows it. The field names are the ones every screen that fills it
     * uses; category 2 shows the limit prices, quoteType 1/2 picks the rise/fall color.
     */
    public static class QuoteData {
        public String openPrice = "";
        public String lowPrice = "";
        public String settlePrice = "";
        public String symbol = "";
        public String prevClose = "";
        public String priceUnit = "";
        public long timestamp;
        public String highLimit = "";
        public String lowLimit = "";
        public String buyPrice = "";
        public String sellPrice = "";
        public String latestPrice = "";
        public String buyVolume = "";
        public String sellVolume = "";
        public String closePrice = "";
        public int category;
        public String openInterest = "";
        public String turnover = "";
        public String volume = "";
        // 数据小数位数
        public int decimalDigits = -1;
        public String high = "";
        public int quoteType;
        public String amplitude = "";
        public String dayHigh = "";
        public String dayLow = "";
        public String upperLimitNote = "";
        public String lowerLimitNote = "";
        public String marketCode = "";
        public String marketName = "";
        public String exchangeCode = "";
        public String exchangeName = "";
        public String contractName = "";
        public String contractCode = "";
        public String settleNote = "";
        public String tradeNote = "";
        public String quoteStatus = "";
        public int sortIndex;
        public boolean selected;
        public String tradeTime = "";
        public String remark = "";
        public String tradeDate = "";
        public String extra = "";

        public double getPrevClose() {
            return NumberUtils.parseDouble(this.prevClose);
        }

        /**
         * The reference price the other values are colored against: the previous close, shown in
         * highLimit.
         */
        public double getChange() {
            return NumberUtils.parseDouble(this.highLimit);
        }
    }

}
