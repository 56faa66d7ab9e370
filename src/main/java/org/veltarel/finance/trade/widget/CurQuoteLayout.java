/*
 * Shows the live quote header for one contract: a large price view that refits its text, a
 * QuotesHeaderView that gets the rest of the quote, and an arrow glyph for the expanded or
 * collapsed state. Every constructor runs initView, which inflates the layout and hands the price
 * view to the header, so the header holds a reference to the same FloatTextView this layout
 * updates. bindQuote picks which price field to show from the price-type setting, pushes it to the
 * price view and the header, and rebuilds a subtitle string that getSubTitle returns until the
 * next bind. QuoteData is the plain holder passed in.
 */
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
    /**
     * Reused across binds, so getSubTitle always reflects only the most recent bindQuote that got
     * past its null check.
     */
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

    /**
     * Runs after super in each constructor, so the children exist before any public method is
     * called; inflating with this as root attaches the layout to this FrameLayout and returns this
     * view, so v is the layout itself.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.view_cur_quote, this);
        arrowView = (TextView) v.findViewById(R.id.tv_arrow);
        nowPriceView = (FloatTextView) v.findViewById(R.id.quotes_now_price);
        // Gives the price view an available width of 120dp, converted to pixels for the current
        // screen by RequestSigner.dipToPx.
        nowPriceView.setAvaiableWidth(RequestSigner.dipToPx(context, 120.0f));
        headerView = (QuotesHeaderView) v.findViewById(R.id.header_view);
        typeface = Typeface.createFromAsset(context.getAssets(), "");
        nowPriceView.setTypeface(typeface);
        // Sharing the view means header-driven changes and bindQuote's updateValue act on one and
        // the same price view.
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
        // Turns on refitting with a 32 maximum converted by AppUtils.toPx, then posts the width
        // change so it reads the header's width later on the UI thread rather than during this
        // call, when the header may not have been laid out yet.
        nowPriceView.setIsNeedRefit(true);
        nowPriceView.setMAX_SIZE(AppUtils.toPx(getContext(), 32.0f));
        headerView.post(new Runnable() {
            @Override
            public void run() {
                // The cast only holds when the price view's parent gives it FrameLayout params;
                // any other kind of params leaves the width unchanged.
                if (nowPriceView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams lpx = (LayoutParams) nowPriceView.getLayoutParams();
                    // One third of the header's inner width with integer division: a 1080px header
                    // with 30px padding on each side gives (1080 - 30 - 30) / 3 = 340px.
                    lpx.width = (headerView.getWidth() - headerView.getPaddingLeft() - headerView.getPaddingRight()) / 3;
                    nowPriceView.setLayoutParams(lpx);
                }
            }
        });
    }

    /**
     * Always binds with needHightAnim set to true.
     */
    public void setViewData(QuoteData data) {
        bindQuote(data, true);
    }

    /**
     * Returns early on a null quote or a null price view. Setting 2 shows latestPrice, 3 shows
     * settlementPrice and any other value currentPrice; a price is shown only if it parses above
     * zero or quoteId is in QuotesUtils' special list, otherwise both the price view and the
     * subtitle price are emptied. The header always receives the whole quote.
     */
    public void bindQuote(QuoteData marketDataBean, boolean needHightAnim) {
        if (marketDataBean == null || nowPriceView == null) return;

        String subPrice;
        // The setting is read on every bind, so a change to it shows on the next quote update
        // without recreating the view.
        if (SettingData.getInstance(context).getShowPriceType() == 2) {
            if (NumberUtils.parseDouble(marketDataBean.latestPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteId)) {
                // decimals of -1, the QuoteData default, makes the subtitle work out its own
                // decimal count from the price string; updateValue below still receives the raw
                // decimals, including -1.
                int decimalsX = marketDataBean.decimals;
                if (marketDataBean.decimals == -1) {
                    String priceX = marketDataBean.latestPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : priceX.length() - priceX.indexOf("") - 1;
                    decimalsX = index;
                }

                // The subtitle text is the numeric price formatted by RequestSigner.formatDecimal
                // with decimalsX places.
                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.latestPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.latestPrice, false, marketDataBean.decimals, needHightAnim, marketDataBean.quoteId);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        } else if (SettingData.getInstance(context).getShowPriceType() == 3) {
            // Same show-or-empty rule as the latest-price branch, applied to settlementPrice.
            if (NumberUtils.parseDouble(marketDataBean.settlementPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteId)) {
                int decimalsX = marketDataBean.decimals;
                if (marketDataBean.decimals == -1) {
                    String priceX = marketDataBean.settlementPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : marketDataBean.latestPrice.length() - marketDataBean.latestPrice.indexOf("") - 1;
                    decimalsX = index;
                }

                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.settlementPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.settlementPrice, false, marketDataBean.decimals, needHightAnim, marketDataBean.quoteId);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        } else {
            // Fallback for every other setting value, using currentPrice under the same rule.
            if (NumberUtils.parseDouble(marketDataBean.currentPrice) > 0 || QuotesUtils.isInSpecialList(marketDataBean.quoteId)) {
                int decimalsX = marketDataBean.decimals;
                if (marketDataBean.decimals == -1) {
                    String priceX = marketDataBean.currentPrice;
                    int index = priceX.indexOf("") <= 0 ? 0 : marketDataBean.latestPrice.length() - marketDataBean.latestPrice.indexOf("") - 1;
                    decimalsX = index;
                }

                subPrice = RequestSigner.formatDecimal(NumberFormatter.toNumber(marketDataBean.currentPrice), decimalsX, false);
                nowPriceView.updateValue(marketDataBean.currentPrice, false, marketDataBean.decimals, needHightAnim, marketDataBean.quoteId);
            } else {
                subPrice = "";
                nowPriceView.setText("");
            }
        }
        headerView.setData(marketDataBean);
        // Empties the reused builder in place so nothing from the previous quote carries over; a
        // null contractId or varietyName is appended by StringBuilder as the text null.
        subTitleBuilder.delete(0, subTitleBuilder.length());
        subTitleBuilder
                .append(subPrice)
                .append("")
                .append(marketDataBean.contractId)
                .append(" ")
                .append(marketDataBean.varietyName)
                .append("");
    }

    /**
     * Empty until the first bind that passes the null check; clearData does not reset it.
     */
    public String getSubTitle() {
        return subTitleBuilder.toString();
    }

    /**
     * Does nothing when the header is missing; the callback is handed to the header rather than
     * kept here.
     */
    public void setCurQuoteLayoutBackClick(BackClickListener callback) {
        if (headerView != null) {
            headerView.setCallback(callback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Updates the header's state and swaps the arrow glyph from string resources; invalidate
     * repaints the header and requestLayout has it measured again for the new state.
     */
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

    /**
     * Empties the price and resets the header, then repaints and re-lays it out; the subtitle
     * builder is left untouched, so getSubTitle still returns the last bound quote's text.
     */
    public void clearData() {
        nowPriceView.setText("");
        headerView.resetData();
        headerView.invalidate();
        headerView.requestLayout();
    }

    /**
     * Mutable holder with public fields, read by bindQuote and passed whole to
     * QuotesHeaderView.setData. String fields start empty except contractId, varietyName and
     * quoteId, which start as null.
     */
    public static class QuoteData {
        public int varietyId;
        public boolean collected = false;
        public String contractId;
        public String contractName = "";
        public String contractInfo = "";
        public String contractCode = "";
        public String change = "";
        public String changePercent = "";
        public String varietyName;
        public String lastClose = "";
        public String buyPrice = "";
        public String buyVolume = "";
        public String sellVolume = "";
        public String sellPrice = "";
        public String latestPrice = "";
        public String settlementPrice = "";
        public String currentPrice = "";
        public String openPrice = "";
        public String highPrice = "";
        public String lastSettlement = "";
        public String lowPrice = "";
        // 数据小数位数
        public int decimals = -1;
        public String lastVolume = "";
        public String volume = "";
        public String reserved1 = "";
        public String openInterest = "";
        public String reserved2 = "";
        public String minChange = "";
        public String dayClose = "";
        public String reserved3 = "";
        public String reserved4 = "";
        public String reserved5 = "";
        public String reserved6 = "";
        public String reserved7 = "";
        public String reserved8 = "";
        public String reserved9 = "";
        public String reserved10 = "";
        public String reserved11 = "";
        public String reserved12 = "";
        public int reservedInt1 = 0;
        public String quoteId;
        public int reservedInt2;
        public long reservedLong;

        /**
         * lastClose is parsed with NumberUtils while the three getters below use NumberFormatter,
         * so blank or malformed text is handled by whichever helper each one calls.
         */
        public double getLastCloseValue() {
            return NumberUtils.parseDouble(this.lastClose);
        }

        public double getSellVolumeValue() {
            return NumberFormatter.toDouble(this.sellVolume);
        }

        public double getCurrentPriceValue() {
            return NumberFormatter.toDouble(this.currentPrice);
        }

        public double getBuyPriceValue() {
            return NumberFormatter.toDouble(this.buyPrice);
        }

        /**
         * Returns current price minus last close, e.g. 10.5 - 10.0 = 0.5.
         */
        public double getChangeValue() {
            //计算涨跌额
            double r = getCurrentPriceValue() - getLastCloseValue();
            if (r == 0) {
                if (getSellVolumeValue() != 0) {
                    r = getSellVolumeValue();
                } else if (getBuyPriceValue() != 0) {
                    r = getBuyPriceValue();
                }
            }
            return r;
        }

        // What the screens that fill it set and read besides (QuotesTradeActivity, QuotesHeaderView,
        // TradeMatchMakingFragment, TradeTransactionActivity).
        public String settlePrice = "";
        public String symbol = "";
        public String prevClose = "";
        public String priceUnit = "";
        public long timestamp;
        public String highLimit = "";
        public String lowLimit = "";
        public String closePrice = "";
        public int category;
        public String turnover = "";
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

        /** The reference price the screens color the other values against (set in highLimit). */
        public double getChange() {
            return NumberUtils.parseDouble(this.highLimit);
        }
    }

}
