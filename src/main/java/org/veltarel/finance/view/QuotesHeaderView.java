/*
 * Draws a stock quote header on a canvas. It shows a price-change line, a refresh-time line and a
 * three-row grid of label/value pairs in the middle and right columns. When expanded, it adds up
 * to four more rows whose content depends on the quote's sortIndex. Construction loads fonts, skin
 * colors and paints, measures text heights and fixes the column positions from the screen width.
 * setData keeps the caller's QuoteData, rewrites empty or non-positive fields to "--" in place,
 * derives display strings, labels and the price color, then requests a redraw and relayout;
 * onMeasure and onDraw both read that shared state.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.device.info.DeviceGlobals;
import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.widget.CurQuoteLayout;
import org.veltarel.finance.util.RequestSigner;

public class QuotesHeaderView extends View {

    private Context context;
    /**
     * Left-aligned paint for labels and the refresh line; shrinkLabelToFit lowers its size for one
     * label and resetLabelTextSize restores it.
     */
    private Paint textPaint;
    /**
     * Right-aligned paint for values, so every x passed with it is the right edge of a column; its
     * color is switched per value and set back to mainTextColor afterwards.
     */
    private Paint valuePaint;
    /**
     * Paint for the price-change line; onDraw and drawPriceChange recolor it with
     * currentPriceColor on every draw.
     */
    private Paint pricePaint;
    private Typeface typeface;
    private CurQuoteLayout.QuoteData quoteData;
    private int paddingSmall;
    private int paddingLarge;
    private int viewWidth;
    /**
     * Full font height (bottom minus top) of pricePaint at 32dp bold, measured once in init.
     */
    private float priceTextHeight;
    /**
     * Full font height of textPaint at the sub-text size; scaled by densityRatio and added to
     * paddingSmall it forms every row step.
     */
    private float subTextHeight;
    /**
     * Column geometry: labels start at firstColumnX, leftLabelX and labelRightX, and values end at
     * leftTextEndx, middleTextEndX and rightTextEndx; all start at zero until
     * computeColumnPositions fills them.
     */
    private float leftLabelX;
    private float leftTextEndx;

    private float middleTextEndX;
    private float labelRightX;
    private float rightTextEndx;
    private float firstColumnX;

    private float columnWidth;
    private float columnGap;
    /**
     * Top-grid labels set in init; updateDisplayValues replaces buyLabel and sellLabel depending
     * on category and extra.
     */
    private String highLabel;
    private String lowLabel;
    private String openLabel;
    private String prevCloseLabel;
    private String sellLabel;
    private String buyLabel;
    /**
     * Values drawn beside buyLabel and sellLabel, taken from different QuoteData fields by
     * updateDisplayValues; resetData sets both to "--".
     */
    private String bidValue;
    private String askValue;
    /**
     * Labels of the expanded rows; which QuoteData field appears next to each depends on the
     * onDraw branch that getShowType selects.
     */
    private String high52WeekLabel = "52周最高";
    private String low52WeekLabel = "52周最低";
    private String limitUpLabel = "涨停价";
    private String limitDownLabel = "跌停价";
    private String volumeLabel = "成交量";
    private String turnoverLabel = "成交额";
    private String historyHighLabel = "历史最高";
    private String historyLowLabel = "历史最低";
    private String positionLabel = "持仓量";
    private String pointChangeLabel = "点差";
    private String amplitudeLabel = "振幅";
    private String dailyPositionIncreaseLabel = "日增仓";
    private String yearToDateLabel = "当年至今";
    private String monthToDateLabel = "当月至今";
    /**
     * When true, onMeasure adds four row steps of height for show types 0 to 2 and onDraw paints
     * the extra rows.
     */
    private boolean expanded;//展开
    private int mainTextColor;
    private int neutralSubTextColor;
    /**
     * riseColor and fallColor swap between the red and green skin colors depending on
     * SettingData.isColor; see initColors.
     */
    private int riseColor;
    private int fallColor;
    /**
     * Prefix drawn before the time on the refresh line; it can be replaced through
     * setRefreshTimeDesc.
     */
    private String refreshTimeDesc;
    /**
     * Multiplies both text heights in every vertical offset of onDraw and onMeasure, so changing
     * it moves all rows and the measured height together.
     */
    float densityRatio = 0.79580575f;
    private int subTextColor;
    /**
     * Chosen from quoteType in updateDisplayValues; used for the price line, tints priceView and
     * is returned by getSubTitleTextColor.
     */
    private int currentPriceColor;
    int unusedIndex = 0;

    /**
     * Optional external text view; when set, onDraw gives it currentPriceColor so it matches the
     * price line.
     */
    FloatTextView priceView;
    private CurQuoteLayout.BackClickListener callback;

    public void setFtv_nowPrice(FloatTextView priceView) {
        this.priceView = priceView;
    }

    public void setCallback(CurQuoteLayout.BackClickListener callback) {
        this.callback = callback;
    }

    public QuotesHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, so init runs once per instance.
     */
    public QuotesHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initColors runs before initPaints because the paints take their colors from
     * it. The paddings are set before computeColumnSizes reads paddingLarge. initEmptyData runs
     * after the colors exist, so updateDisplayValues can pick a valid currentPriceColor.
     */
    private void init(Context context) {
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        highLabel = "最高";
        lowLabel = "最低";
        openLabel = "今开";
        prevCloseLabel = "昨收";
        sellLabel = "卖出";
        buyLabel = "买入";
        refreshTimeDesc = "最后更新:";
        initColors();
        initPaints();
        // pricePaint is set to 32dp bold only to measure priceTextHeight, then returned to the
        // normal weight and the sub-text size it draws with.
        pricePaint.setTextSize(AppUtils.dpToPx(getContext(), 32f));
        pricePaint.setFakeBoldText(true);
        pricePaint.setTypeface(typeface);
        priceTextHeight = getTextHeight(pricePaint);
        pricePaint.setFakeBoldText(false);
        pricePaint.setTextSize(this.context.getResources().getDimension(R.dimen.public_sub_text));
        subTextHeight = getTextHeight(textPaint);
        paddingSmall = AppUtils.dpToPx(context, 12f);
        paddingLarge = AppUtils.dpToPx(context, 16f);
        initEmptyData();
        computeColumnSizes();
        computeColumnPositions();
    }

    /**
     * Labels and values share the sub-text size but use different fonts and alignments, so value
     * coordinates are right edges.
     */
    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf"));
        pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(subTextColor);
        valuePaint.setColor(mainTextColor);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
        pricePaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
        textPaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Splits the screen width, minus both side paddings, into three equal columns and two gaps,
     * each gap being 4.66% of the inner width. Example: a 1080px screen with paddingLarge 48 gives
     * an inner width of 984 and a gap of 45.85. The column width is then (1080 - 91.71 - 96) / 3 =
     * 297.43. The view's own measured width is not used here.
     */
    private void computeColumnSizes() {
        columnGap = (DeviceGlobals.screenWidth - paddingLarge * 2) * 0.0466f;
        columnWidth = (DeviceGlobals.screenWidth - columnGap * 2f - paddingLarge * 2) / 3f;
    }

    /**
     * Places columns left to right: each label x is the previous value end plus a gap, and each
     * value end is its label x plus columnWidth. With the numbers above this gives 48, 345.43,
     * 391.28, 688.72, 734.57 and 1032.0, which is the screen width minus paddingLarge. A position
     * is only written while it is still zero.
     */
    private void computeColumnPositions() {
        if (firstColumnX == 0) {
            firstColumnX = paddingLarge;
        }
        if (leftTextEndx == 0) {
            leftTextEndx = paddingLarge + columnWidth;
        }
        if (leftLabelX == 0) {
            leftLabelX = leftTextEndx + columnGap;
        }
        if (middleTextEndX == 0) {
            middleTextEndX = leftLabelX + columnWidth;
        }
        if (labelRightX == 0) {
            labelRightX = middleTextEndX + columnGap;
        }
        if (rightTextEndx == 0) {
            rightTextEndx = labelRightX + columnWidth;
        }
    }

    /**
     * Fills a fresh QuoteData with the null_data string so the first draw shows placeholders.
     * Fields not set here keep their defaults. It then runs updateDisplayValues so the labels,
     * bid/ask values and price color are set before any setData.
     */
    private void initEmptyData() {
        quoteData = new CurQuoteLayout.QuoteData();
        String strNull = getContext().getString(R.string.null_data);
        quoteData.highLimit = strNull;
        quoteData.lowLimit = strNull;
        quoteData.settlePrice = strNull;
        quoteData.buyPrice = strNull;
        quoteData.sellPrice = strNull;
        quoteData.latestPrice = strNull;
        quoteData.buyVolume = strNull;
        quoteData.sellVolume = strNull;
        quoteData.turnover = strNull;
        quoteData.openInterest = strNull;
        quoteData.high = strNull;
        quoteData.volume = strNull;
        updateDisplayValues(quoteData);
    }

    /**
     * When SettingData.isColor is true, rising values use quote_red_color and falling ones
     * quote_green_color; otherwise the two are swapped. Colors are read only at construction.
     */
    private void initColors() {
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text_80alph);

        if (SettingData.getInstance(getContext()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }

        neutralSubTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    /**
     * Bottom minus top covers the font's full extent, which is larger than ascent to descent.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Keeps the caller's object rather than a copy, so normalizeData and updateDisplayValues
     * overwrite its fields in place. requestLayout is needed because the measured height depends
     * on expanded and sortIndex.
     */
    public void setData(CurQuoteLayout.QuoteData quoteData) {
        this.quoteData = quoteData;
        //处理数据的异常显示以及引线数据额逗号问题
        normalizeData(this.quoteData);
        updateDisplayValues(quoteData);
        invalidate();
        requestLayout();
    }

    //处理数据的异常显示以及引线数据额逗号问题
    private void normalizeData(CurQuoteLayout.QuoteData quote) {

        // A quote status in the QuotesUtils special list lets zero or negative numeric values
        // through unchanged; in any other status they are shown as "--".
        boolean bInSpecialTime = QuotesUtils.isInSpecialList(quote.quoteStatus);

        if (quote != null) {

            // Each numeric field follows one rule: an empty value always becomes "--", and a value
            // that parses to zero or less becomes "--" unless the status is special.
            if (TextUtils.isEmpty(quote.amplitude) || (0.00 >= NumberUtils.toDouble(quote.amplitude) && !bInSpecialTime)) {
                quote.amplitude = "--";
            }
            // Example: dayHigh "0" in a normal status parses to 0.0; 0.00 >= 0.0 holds, so it
            // becomes "--". In a special status it stays "0", and "12.3" is kept either way.
            if (TextUtils.isEmpty(quote.dayHigh) || (0.00 >= NumberUtils.toDouble(quote.dayHigh) && !bInSpecialTime)) {
                quote.dayHigh = "--";
            }
            if (TextUtils.isEmpty(quote.dayLow) || (0.00 >= NumberUtils.toDouble(quote.dayLow) && !bInSpecialTime)) {
                quote.dayLow = "--";
            }
            if (TextUtils.isEmpty(quote.upperLimitNote) || (0.00 >= NumberUtils.toDouble(quote.upperLimitNote) && !bInSpecialTime)) {
                quote.upperLimitNote = "--";
            }
            if (TextUtils.isEmpty(quote.lowerLimitNote) || (0.00 >= NumberUtils.toDouble(quote.lowerLimitNote) && !bInSpecialTime)) {
                quote.lowerLimitNote = "--";
            }
            if (TextUtils.isEmpty(quote.marketCode) || (0.00 >= NumberUtils.toDouble(quote.marketCode) && !bInSpecialTime)) {
                quote.marketCode = "--";
            }
            if (TextUtils.isEmpty(quote.marketName) || (0.00 >= NumberUtils.toDouble(quote.marketName) && !bInSpecialTime)) {
                quote.marketName = "--";
            }
            if (TextUtils.isEmpty(quote.exchangeCode) || (0.00 >= NumberUtils.toDouble(quote.exchangeCode) && !bInSpecialTime)) {
                quote.exchangeCode = "--";
            }
            if (TextUtils.isEmpty(quote.exchangeName) || (0.00 >= NumberUtils.toDouble(quote.exchangeName) && !bInSpecialTime)) {
                quote.exchangeName = "--";
            }
            if (TextUtils.isEmpty(quote.contractName) || (0.00 >= NumberUtils.toDouble(quote.contractName) && !bInSpecialTime)) {
                quote.contractName = "--";
            }
            if (TextUtils.isEmpty(quote.contractCode) || (0.00 >= NumberUtils.toDouble(quote.contractCode) && !bInSpecialTime)) {
                quote.contractCode = "--";
            }
            // These text fields are replaced only when empty; their numeric value is not checked.
            if (TextUtils.isEmpty(quote.settleNote)) {
                quote.settleNote = "--";
            }
            if (TextUtils.isEmpty(quote.tradeNote)) {
                quote.tradeNote = "--";
            }

            if (TextUtils.isEmpty(quote.tradeTime)) {
                quote.tradeTime = "--";
            }

            if (TextUtils.isEmpty(quote.tradeDate)) {
                quote.tradeDate = "--";
            }

            if (TextUtils.isEmpty(quote.remark)) {
                quote.remark = "--";
            }

            // These four run after the placeholder step, so NumberFormatter.formatPrice also
            // receives "--" when a value is missing.
            quote.lowerLimitNote = NumberFormatter.formatPrice(quote.lowerLimitNote);
            quote.marketCode = NumberFormatter.formatPrice(quote.marketCode);
            quote.exchangeName = NumberFormatter.formatPrice(quote.exchangeName);
            quote.tradeTime = NumberFormatter.formatPrice(quote.tradeTime);
        }

    }

    /**
     * Writes placeholders straight into the display fields. symbol and priceUnit get their final
     * formatted strings because updateDisplayValues is not run here. Nothing is invalidated, so
     * the change shows only at the next draw.
     */
    public void resetData() {
        askValue = "--";
        bidValue = "--";
        quoteData.timestamp = 0;
        quoteData.buyPrice = "--";
        quoteData.settlePrice = "--";
        quoteData.symbol = "0.00%";
        quoteData.priceUnit = "0.00";
        quoteData.highLimit = "--";
        quoteData.lowLimit = "--";
        quoteData.sellPrice = "--";
        quoteData.latestPrice = "--";
        quoteData.sellVolume = "--";
        quoteData.buyVolume = "--";
        quoteData.amplitude = "--";
        quoteData.dayHigh = "--";
        quoteData.dayLow = "--";
        quoteData.upperLimitNote = "--";
        quoteData.lowerLimitNote = "--";
        quoteData.marketCode = "--";
        quoteData.marketName = "--";
        quoteData.exchangeCode = "--";
        quoteData.exchangeName = "--";
        quoteData.contractName = "--";
        quoteData.contractCode = "--";
        quoteData.settleNote = "--";
        quoteData.tradeNote = "--";
    }

    /**
     * Turns raw values into display strings and picks labels and color. A positive getPrevClose()
     * gives "+" plus prevClose (for example "+1.25"), zero gives "0.00", and a negative value is
     * kept as it is. symbol "1.5" becomes "+1.5%", "0" becomes "0.00%" and "-2.3" becomes "-2.3%".
     */
    void updateDisplayValues(CurQuoteLayout.QuoteData quoteData) {

        quoteData.priceUnit = quoteData.getPrevClose() > 0 ? ("+" + quoteData.prevClose) : (
                quoteData.getPrevClose() == 0 ? ("0.00") : quoteData.prevClose);

        double upOrDown = RequestSigner.parseDoubleSafe(quoteData.symbol);
        quoteData.symbol = upOrDown > 0 ? "+" + quoteData.symbol + "%" :
                (upOrDown == 0 ? "0.00%" : quoteData.symbol + "%");

        // Category 2 shows turnover and openInterest beside the 涨停价/跌停价 labels. Extra "1" shows
        // high and volume beside 昨结/现手. Any other quote shows the buy and sell prices.
        if (quoteData.category == 2) {
            buyLabel = "涨停价";
            sellLabel = "跌停价";
            bidValue = quoteData.turnover;
            askValue = quoteData.openInterest;
        } else {
            if (TextUtils.equals("1", this.quoteData.extra)) {
                buyLabel = "昨结";
                sellLabel = "现手";
                bidValue = quoteData.high;
                askValue = quoteData.volume;

            } else {

                buyLabel = "买入";
                sellLabel = "卖出";
                bidValue = quoteData.buyPrice;
                askValue = quoteData.sellPrice;
            }
        }
        // quoteType 1 gives the rise color, 2 the fall color, and anything else the neutral
        // sub-text color.
        if (this.quoteData.quoteType == 1) {
            currentPriceColor = riseColor;
        } else if (this.quoteData.quoteType == 2) {
            currentPriceColor = fallColor;
        } else {
            currentPriceColor = neutralSubTextColor;
        }
    }

    /**
     * Nothing is drawn until onSizeChanged has recorded a non-zero width. The price line sits at
     * the top left, with the refresh line one row below it. The three-row grid is drawn upward
     * from the refresh row, its lowest row sharing the refresh baseline. Expanded rows then
     * continue downward from that baseline.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || this.quoteData == null) {
            return;
        }

        pricePaint.setColor(currentPriceColor);

        if (priceView != null) {
            priceView.setTextColor(currentPriceColor);
        }

        final float x = paddingLarge;
        // First baseline: the scaled price height plus 15dp plus one scaled sub-text height.
        float y = priceTextHeight * densityRatio + RequestSigner.dp2px(context, 15f) + subTextHeight * densityRatio;
        drawPriceChange(canvas, x, y);
        // One row step is paddingSmall plus the scaled sub-text height; the same step is used
        // upward for the grid and downward for expanded rows.
        y = y + (paddingSmall + subTextHeight * densityRatio);
        // Saved so the expanded rows can restart below the refresh line after the grid has moved y
        // upward.
        refreshBaselineY = y;
        drawRefreshTime(canvas, paddingLarge, y);
        // With extra "1" the grid's lowest row holds the sell and buy pairs and prev-close is on
        // top. Otherwise prev-close/open is lowest and the buy/high pair ends on top. Both
        // branches restore y before the expanded part.
        if (TextUtils.equals("1", quoteData.extra)) {
            canvas.drawText(sellLabel, getTopMiddleLabelX(sellLabel), y, textPaint);
            canvas.drawText(askValue, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(buyLabel, getRightLabelX(buyLabel), y, textPaint);
            canvas.drawText(bidValue, getRightTextEndx(), y, valuePaint);

            y = y - (paddingSmall + subTextHeight * densityRatio);
            canvas.drawText(openLabel, getTopMiddleLabelX(openLabel), y, textPaint);
            // Colored values are compared with getChange(); valuePaint goes back to mainTextColor
            // afterwards so later values are not tinted.
            valuePaint.setColor(getValueColor(true, quoteData.lowLimit, quoteData.getChange()));
            canvas.drawText(quoteData.lowLimit, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(lowLabel, getTopRightLabelX(lowLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, quoteData.sellVolume, quoteData.getChange()));
            canvas.drawText(quoteData.sellVolume, getRightTextEndx(), y, valuePaint);
            valuePaint.setColor(mainTextColor);

            y = y - (paddingSmall + subTextHeight * densityRatio);
            canvas.drawText(prevCloseLabel, getTopMiddleLabelX(prevCloseLabel), y, textPaint);
            canvas.drawText(quoteData.highLimit, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(highLabel, getTopRightLabelX(highLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, quoteData.buyVolume, quoteData.getChange()));
            canvas.drawText(quoteData.buyVolume, getRightTextEndx(), y, valuePaint);
            valuePaint.setColor(mainTextColor);
            y = refreshBaselineY;
        } else {
            canvas.drawText(prevCloseLabel, getTopMiddleLabelX(prevCloseLabel), y, textPaint);
            canvas.drawText(quoteData.highLimit, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(openLabel, getTopRightLabelX(openLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, quoteData.lowLimit, quoteData.getChange()));
            canvas.drawText(quoteData.lowLimit, getRightTextEndx(), y, valuePaint);
            valuePaint.setColor(mainTextColor);

            y = y - (paddingSmall + subTextHeight * densityRatio);
            canvas.drawText(sellLabel, getTopMiddleLabelX(sellLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, askValue, quoteData.getChange()));
            canvas.drawText(askValue, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(lowLabel, getTopRightLabelX(lowLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, quoteData.sellVolume, quoteData.getChange()));
            canvas.drawText(quoteData.sellVolume, getRightTextEndx(), y, valuePaint);
            valuePaint.setColor(mainTextColor);

            y = y - (paddingSmall + subTextHeight * densityRatio);
            canvas.drawText(buyLabel, getTopMiddleLabelX(buyLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, bidValue, quoteData.getChange()));
            canvas.drawText(bidValue, getMiddleTextEndx(), y, valuePaint);
            canvas.drawText(highLabel, getTopRightLabelX(highLabel), y, textPaint);
            valuePaint.setColor(getValueColor(true, quoteData.buyVolume, quoteData.getChange()));
            canvas.drawText(quoteData.buyVolume, getRightTextEndx(), y, valuePaint);
            valuePaint.setColor(mainTextColor);
            y = refreshBaselineY;
        }
        // The expanded branch follows sortIndex; any value other than 0, 1 or 2 adds no rows.
        if (expanded) {// 展开的业务逻辑
            if (getShowType() == 1) {
                // Show type 1: historical high, historical low, year-to-date and month-to-date on
                // the left; limit-up, limit-down and point change in the middle; the two 52-week
                // values and amplitude on the right. The fourth row has only its left pair.
                y = y + (paddingSmall + subTextHeight * densityRatio);
                // Before a long label the text paint shrinks until the label ends where its
                // right-aligned value begins. It is restored right after drawing so the next label
                // uses the normal size.
                shrinkLabelToFit(getLeftLabelX(""), getLeftTextEndx(), historyHighLabel, quoteData.marketName);
                canvas.drawText(historyHighLabel, getLeftLabelX(historyHighLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.marketName, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(limitUpLabel, getMiddleLabelX(limitUpLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.dayLow, quoteData.getChange()));
                canvas.drawText(quoteData.dayLow, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                shrinkLabelToFit(getRightLabelX(high52WeekLabel), getRightTextEndx(), high52WeekLabel, quoteData.amplitude);
                canvas.drawText(high52WeekLabel, getRightLabelX(high52WeekLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.amplitude, getRightTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getLeftLabelX(""), getLeftTextEndx(), historyLowLabel, quoteData.exchangeCode);
                canvas.drawText(historyLowLabel, getLeftLabelX(historyLowLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.exchangeCode, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(limitDownLabel, getMiddleLabelX(limitDownLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.upperLimitNote, quoteData.getChange()));
                canvas.drawText(quoteData.upperLimitNote, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                shrinkLabelToFit(getRightLabelX(""), getRightTextEndx(), low52WeekLabel, quoteData.dayHigh);
                canvas.drawText(low52WeekLabel, getRightLabelX(low52WeekLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.dayHigh, getRightTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                canvas.drawText(yearToDateLabel, getLeftLabelX(yearToDateLabel), y, textPaint);
                canvas.drawText(quoteData.tradeDate, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(pointChangeLabel, getMiddleLabelX(pointChangeLabel), y, textPaint);
                canvas.drawText(quoteData.settleNote, getMiddleTextEndx(), y, valuePaint);
                canvas.drawText(amplitudeLabel, getRightLabelX(amplitudeLabel), y, textPaint);
                canvas.drawText(quoteData.tradeNote, getRightTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                canvas.drawText(monthToDateLabel, getLeftLabelX(monthToDateLabel), y, textPaint);
                canvas.drawText(quoteData.remark, getLeftTextEndx(), y, valuePaint);
            } else if (getShowType() == 0) {

                // Show type 0 draws four full rows. The left column shows volume, turnover,
                // historical high and historical low. The middle shows limit-up, limit-down,
                // year-to-date and month-to-date, and the right the two 52-week values, position
                // and amplitude.
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getRightLabelX(high52WeekLabel), getRightTextEndx(), high52WeekLabel, quoteData.amplitude);
                canvas.drawText(high52WeekLabel, getRightLabelX(high52WeekLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.amplitude, getRightTextEndx(), y, valuePaint);
                canvas.drawText(limitUpLabel, getMiddleLabelX(limitUpLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.dayLow, quoteData.getChange()));
                canvas.drawText(quoteData.dayLow, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                canvas.drawText(volumeLabel, getLeftLabelX(volumeLabel), y, textPaint);
                canvas.drawText(quoteData.lowerLimitNote, getLeftTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getRightLabelX(""), getRightTextEndx(), low52WeekLabel, quoteData.dayHigh);
                canvas.drawText(low52WeekLabel, getRightLabelX(low52WeekLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.dayHigh, getRightTextEndx(), y, valuePaint);
                canvas.drawText(limitDownLabel, getMiddleLabelX(limitDownLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.upperLimitNote, quoteData.getChange()));
                canvas.drawText(quoteData.upperLimitNote, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                canvas.drawText(turnoverLabel, getLeftLabelX(turnoverLabel), y, textPaint);
                canvas.drawText(quoteData.marketCode, getLeftTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getRightLabelX(historyHighLabel), getRightTextEndx(), historyHighLabel, quoteData.marketName);
                canvas.drawText(historyHighLabel, getLeftLabelX(historyHighLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.marketName, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(yearToDateLabel, getMiddleLabelX(yearToDateLabel), y, textPaint);
                canvas.drawText(quoteData.tradeDate, getMiddleTextEndx(), y, valuePaint);
                canvas.drawText(positionLabel, getRightLabelX(positionLabel), y, textPaint);
                canvas.drawText(quoteData.exchangeName, getRightTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getLeftLabelX(""), getLeftTextEndx(), historyLowLabel, quoteData.exchangeCode);
                canvas.drawText(historyLowLabel, getLeftLabelX(historyLowLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.exchangeCode, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(monthToDateLabel, getMiddleLabelX(monthToDateLabel), y, textPaint);
                canvas.drawText(quoteData.remark, getMiddleTextEndx(), y, valuePaint);
                canvas.drawText(amplitudeLabel, getRightLabelX(amplitudeLabel), y, textPaint);
                canvas.drawText(quoteData.tradeNote, getRightTextEndx(), y, valuePaint);
            } else if (getShowType() == 2) {
                // Show type 2 draws three rows. The left column shows volume, position and daily
                // position increase. The middle shows limit-up, limit-down and year-to-date, and
                // the right historical high, historical low and month-to-date.
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getRightLabelX(""), getRightTextEndx(), historyHighLabel, quoteData.marketName);
                canvas.drawText(historyHighLabel, getRightLabelX(historyHighLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.marketName, getRightTextEndx(), y, valuePaint);
                canvas.drawText(limitUpLabel, getMiddleLabelX(limitUpLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.dayLow, quoteData.getChange()));
                canvas.drawText(quoteData.dayLow, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                canvas.drawText(volumeLabel, getLeftLabelX(volumeLabel), y, textPaint);
                canvas.drawText(quoteData.lowerLimitNote, getLeftTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                shrinkLabelToFit(getRightLabelX(""), getRightTextEndx(), historyLowLabel, quoteData.exchangeCode);
                canvas.drawText(historyLowLabel, getRightLabelX(historyLowLabel), y, textPaint);
                resetLabelTextSize();
                canvas.drawText(quoteData.exchangeCode, getRightTextEndx(), y, valuePaint);
                canvas.drawText(limitDownLabel, getMiddleLabelX(limitDownLabel), y, textPaint);
                valuePaint.setColor(getValueColor(true, quoteData.upperLimitNote, quoteData.getChange()));
                canvas.drawText(quoteData.upperLimitNote, getMiddleTextEndx(), y, valuePaint);
                valuePaint.setColor(mainTextColor);
                canvas.drawText(positionLabel, getLeftLabelX(positionLabel), y, textPaint);
                canvas.drawText(quoteData.exchangeName, getLeftTextEndx(), y, valuePaint);
                y = y + (paddingSmall + subTextHeight * densityRatio);
                canvas.drawText(dailyPositionIncreaseLabel, getLeftLabelX(dailyPositionIncreaseLabel), y, textPaint);
                canvas.drawText(quoteData.tradeTime, getLeftTextEndx(), y, valuePaint);
                canvas.drawText(yearToDateLabel, getMiddleLabelX(yearToDateLabel), y, textPaint);
                canvas.drawText(quoteData.tradeDate, getMiddleTextEndx(), y, valuePaint);
                canvas.drawText(monthToDateLabel, getRightLabelX(monthToDateLabel), y, textPaint);
                canvas.drawText(quoteData.remark, getRightTextEndx(), y, valuePaint);
            }
        }
    }

    /**
     * Draws priceUnit, then symbol starting paddingSmall past priceUnit's measured width, both on
     * baseline y.
     */
    private void drawPriceChange(Canvas canvas, float x, float y) {
        pricePaint.setColor(currentPriceColor);
        canvas.drawText(quoteData.priceUnit, x, y, pricePaint);
        x += pricePaint.measureText(quoteData.priceUnit) + paddingSmall;
        canvas.drawText(quoteData.symbol, x, y, pricePaint);
    }

    /**
     * A timestamp of 0, as resetData sets, prints "--:--:--". Any other value is formatted as
     * HH:mm:ss, right after the prefix's measured width.
     */
    private void drawRefreshTime(Canvas canvas, float x, float y) {
        canvas.drawText(refreshTimeDesc, x, y, textPaint);
        x += textPaint.measureText(refreshTimeDesc);
        if (quoteData.timestamp == 0) {
            canvas.drawText("--:--:--", x, y, textPaint);
        } else {
            canvas.drawText(RequestSigner.formatTimestamp(quoteData.timestamp, "HH:mm:ss"), x, y, textPaint);
        }
    }

    /**
     * Labels are drawn left-aligned from their column start; the top-grid and expanded-row
     * variants return the same positions.
     */
    private float getTopRightLabelX(String label) {
        return labelRightX;
    }

    private float getRightLabelX(String label) {
        return labelRightX;
    }

    /**
     * Value getters return right edges, matching valuePaint's right alignment.
     */
    private float getRightTextEndx() {
        return rightTextEndx;
    }

    private float getTopMiddleLabelX(String label) {
        return leftLabelX;
    }

    private float getMiddleTextEndx() {
        return middleTextEndX;
    }

    private float getMiddleLabelX(String label) {
        return leftLabelX;
    }

    private float getLeftLabelX(String label) {
        return firstColumnX;
    }

    private float getLeftTextEndx() {
        return leftTextEndx;
    }

    /**
     * Selects the expanded layout from sortIndex; without data it falls back to type 0.
     */
    private int getShowType() {
        if (quoteData == null) {
            return 0;
        }
        return quoteData.sortIndex;
    }

    // 缩小标签字号，直到标签与右对齐的数值不再重叠
    private void shrinkLabelToFit(float start, float end, String str, String value) {
        // Lowers the label size 1px at a time while the label's right edge passes the value's left
        // edge (end minus the value's width). Example: start 48, end 345 and a value 120 wide
        // leave 177 for the label, so a 190-wide label shrinks until it measures 177 or less.
        // Callers follow with resetLabelTextSize.
        while (start + textPaint.measureText(str) > end - valuePaint.measureText(value)) {
            textPaint.setTextSize(textPaint.getTextSize() - 1f);
        }
    }

    /**
     * Restores the size set in initPaints; textPaint is shared by every later label and by the
     * refresh line.
     */
    private void resetLabelTextSize() {
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
    }

    /**
     * An AT_MOST width becomes the full screen width; any other width, and any height except
     * UNSPECIFIED, is taken from the spec unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (wMode == MeasureSpec.AT_MOST) {
            wSize = DeviceGlobals.screenWidth;
        }
        if (hMode == MeasureSpec.UNSPECIFIED) {
            // Collapsed height is priceTextHeight plus the truncated sum of 14dp, paddingSmall and
            // two scaled sub-text heights. Example: priceTextHeight 100, 14dp = 42, paddingSmall
            // 36 and subTextHeight 40 give 42 + 36 + 63.66, truncated to 141, so 241.
            float height = priceTextHeight + (int) (RequestSigner.dp2px(context, 14f) + paddingSmall + subTextHeight * densityRatio * 2);
            if (!expanded) {
                hSize = (int) (height);
            } else {
                // Expanded adds four row steps for types 0 to 2; with the numbers above that is
                // 127.33 + 144, so 512. Other types keep the spec's size.
                if (getShowType() == 0) {
                    hSize = (int) (height + subTextHeight * densityRatio * 4 + paddingSmall * 4);
                } else if (getShowType() == 1) {
                    hSize = (int) (height + subTextHeight * densityRatio * 4 + paddingSmall * 4);
                } else if (getShowType() == 2) {
                    hSize = (int) (height + subTextHeight * densityRatio * 4 + paddingSmall * 4);
                }
            }
        }

        setMeasuredDimension(wSize, hSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is kept; onDraw uses it to know layout has happened, while the columns
        // still come from the screen width.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    /**
     * Baseline of the refresh line, written during each onDraw and read back later in the same
     * draw.
     */
    float refreshBaselineY;

    /**
     * Only stores the flag; it takes effect at the next measure and draw, which this setter does
     * not request.
     */
    public void setExpanded(boolean mExpanded) {
        this.expanded = mExpanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Returns the price color chosen from quoteType.
     */
    public int getSubTitleTextColor() {
        return currentPriceColor;
    }

    /**
     * postInvalidate may be called off the UI thread; it schedules a redraw with the new prefix.
     */
    public void setRefreshTimeDesc(String refreshTimeDesc) {
        this.refreshTimeDesc = refreshTimeDesc;
        postInvalidate();
    }

    /**
     * A value parsing to 0.0, or a false flag, keeps mainTextColor; otherwise the value is
     * compared with dRightPrice. Example against 10.0: a value parsing to 10.5 gives riseColor,
     * 9.8 gives fallColor and 10.0 gives mainTextColor.
     */
    private int getValueColor(boolean bInSpecialList, String leftPrice, double dRightPrice) {
        if (NumberUtils.toDouble(leftPrice) == 0.00
                || !bInSpecialList) {
            return mainTextColor;
        }
        if (NumberUtils.toDouble(leftPrice) < dRightPrice) {
            return fallColor;
        }

        if (NumberUtils.toDouble(leftPrice) > dRightPrice) {
            return riseColor;
        }
        return mainTextColor;
    }
}
