/*
 * Holds the per-data-set drawing settings of candle and indicator charts as colour ints, widths,
 * paint styles and flags. It also computes the value range of a window of CandleEntry items.
 * Renderers read the settings through getters or through the public fields. Several accessors work
 * on a field with a different name, and a few fields are written by two setters, so the last call
 * wins. calcMinMax clamps the requested window and stores it in startIndex and endIndex, then
 * fills yMin, yMax, minOffset, maxOffset, extraMin and extraMax, with the inherited drawOrder
 * choosing which entry field drives each range.
 */
package com.alnobex.corechart.data;

import android.graphics.Color;
import android.graphics.Paint.Style;

import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

/**
 * Styling (fonts, colors etc) can be applied on a per DataSet basis.
 *
 */
public class CandleDataSet extends AbstractStyledDataSet<CandleEntry> {
    private float lineWidth2 = 1.0f;
    private float borderWidth = 2.0f;
    public boolean drawHollow = false;
    /**
     * Fixed at 0.15: getBarWidthRatio returns it and nothing in this class writes it.
     */
    private float barWidthRatio = 0.15f;
    private boolean drawValues2 = true;
    public int candleStyle = 1;
    public int noColor = -1;
    public String label = "持仓均价";
    protected Style strokeStyle = Style.STROKE;
    protected Style fillStyle = Style.FILL;
    protected Style secondFillStyle = Style.FILL;
    protected int fillColor = ChartColors.LINE_COLORS[1];
    public boolean drawCandles = true;
    /**
     * Parsed from the hex strings once per instance. riseLineColor and fallLineColor start with
     * the same values but change only through their own setters, so setRiseColor does not change
     * what getMinColor returns.
     */
    public int riseColor = Color.parseColor("#E95B42");
    public int fallColor = Color.parseColor("#16AB49");
    protected int riseLineColor =Color.parseColor("#E95B42");
    protected int fallLineColor = Color.parseColor("#16AB49");
    public int defaultColor = ChartColors.LINE_COLORS[1];
    public int textColor = ChartColors.LINE_COLORS[0];
    protected int fillAlpha = ChartColors.LINE_COLORS[0];
    protected int candleWidthValue = ChartColors.AREA_COLORS[0];
    protected int ticksValue = ChartColors.AREA_COLORS[1];
    protected int highlightLimitValue = ChartColors.AREA_COLORS[2];
    protected int barSpaceValue = ChartColors.AREA_COLORS[0];
    protected int rotation = ChartColors.AREA_COLORS[1];
    protected int offsetValue = ChartColors.AREA_COLORS[2];
    public int lightColor= ChartColors.MASK_COLOR;
    public int labelTextColor = ChartColors.LABEL_COLOR;
    public int whiteColor = ChartColors.WHITE_COLOR;
    public int tickCountValue = ChartColors.AREA_COLORS[2];
    /**
     * Five slots, each starting at AREA_COLORS[2]. The array is public and mutable, so writing one
     * element changes it for every holder of this reference.
     */
    public int[] colorArray = {ChartColors.AREA_COLORS[2],ChartColors.AREA_COLORS[2],ChartColors.AREA_COLORS[2],
            ChartColors.AREA_COLORS[2],ChartColors.AREA_COLORS[2]};
    public int extraColor = ChartColors.AREA_COLORS[2];
    protected int shadowColor2 = ChartColors.SHADOW_COLOR;
    protected int axisTextColor = ChartColors.AXIS_TEXT_COLOR;
    protected float strokeWidth = Utils2.convertDpToPixel(1.0f);
    protected float strokeWidth2 = Utils2.convertDpToPixel(1.0f);
    protected int bodyUpColor = ChartColors.AREA_COLORS[0];
    protected int bodyDownColor = ChartColors.AREA_COLORS[1];
    protected int bodyNeutralColor = ChartColors.AREA_COLORS[2];
    protected int ticksColor = ChartColors.SHADOW_COLOR;
    protected int shadowColor3 = ChartColors.SHADOW_COLOR;
    protected int valueTextSize2 = ChartColors.AXIS_TEXT_COLOR;
    protected int valueTextColor2 = ChartColors.YELLOW_COLOR;
    protected boolean showFlat = false;
    protected int upColor2 = ChartColors.BLUE_COLOR;
    protected int downColor2 = ChartColors.BLUE_COLOR;
    protected int neutralColor2 = ChartColors.BLUE_COLOR;
    protected int shadowColor4 = ChartColors.BLUE_COLOR;
    protected int lineColor2 = ChartColors.BLUE_COLOR;
    /**
     * Color.argb with alpha 51 of 255 gives 20% opacity over the RGB values 28, 54, 88.
     */
    protected int barColor = Color.argb(51, 28, 54, 88);
    protected int hollowFill = ChartColors.TOOLTIP_COLOR;
    protected int labelSize2 = ChartColors.BACKGROUND_COLOR;
    /**
     * Has no initialiser, so it is 0 until setFlatLineWidth runs.
     */
    protected int flatLineWidth;
    protected int maxVisibleValue = ChartColors.AXIS_LINE_COLOR;
    protected int strokeAlpha = ChartColors.LINE_COLORS[2];
    public int ticks;
    protected int leftLimit;
    protected int rightLimit;
    protected int tickColor;
    public int labelSize;
    public int minColor;
    public int maxColor;
    public int shadowColor;

    public int valueTextSize;
    public int valueTextColor;

    /**
     * The colour ints from here to crossBackgroundColor have no initialiser. They stay 0, which is
     * fully transparent in Android's ARGB format, until a caller assigns them.
     */
    public int upColor;
    public int downColor;
    public int flatColor;
    public int upBorderColor;
    public int downBorderColor;
    public int flatBorderColor;
    public int upShadowColor;
    public int downShadowColor;
    public int flatShadowColor;
    public int maShortColor;
    public int maMiddleColor;
    public int maLongColor;
    public int volumeUpColor;
    public int volumeDownColor;
    public int volumeFlatColor;
    public int crossLineColor;
    public int crossTextColor;
    public int crossBackgroundColor;
    /**
     * Support and resistance levels (pivot points) drawn by the levels renderer. Null until
     * assigned by the caller; nothing in this class fills it.
     */
    public List<Float> valuesList;
    public int markLineColor;
    public int markTextColor;
    public int markBackgroundColor;
    public int lastPriceColor;
    public int lastPriceTextColor;
    public int averagePriceColor;
    public int averagePriceTextColor;
    public boolean showValues;
    public float valueOffset;
    public float labelOffset;
    /**
     * Null until assigned, so code that indexes it must check for null first.
     */
    public int[] maColors;
    public int gridColor;

    protected float shadowWidth;
    protected float minClose;
    protected int minBorder;
    protected int maxBorder;
    public int yellowColor = ChartColors.YELLOW_COLOR;

    /** trailing entries (placeholders) that are not drawn */
    public int visibleOffset = 0;
    /** decimals of the values shown; -1 takes the chart's default formatter plus one */
    public int decimalDigits = -1;
    /** width of the annotation boxes of the calendar markers, in pixels */
    public float barWidth = Utils2.dpToPx(120f);
    /** the chart is shown in the night skin (the calendar chart takes its night colours) */
    public boolean nightMode;
    /** indicator line (BBI) */
    public int lineColor = ChartColors.YELLOW_COLOR;
    /** MACD line colours above and below zero */
    public int positiveColor = ChartColors.LINE_COLORS[1];
    public int negativeColor = ChartColors.LINE_COLORS[0];
    /** SAR dots of rising and falling trends */
    public int risingColor = ChartColors.LINE_COLORS[1];
    public int fallingColor = ChartColors.LINE_COLORS[0];
    /** resistance and support levels */
    public int resistanceColor = ChartColors.LINE_COLORS[1];
    /**
     * Despite its name this starts at a line colour, and getTickCount and setTickCount use
     * labelSize2, not this public field.
     */
    public int tickCount = ChartColors.LINE_COLORS[0];
    /** background of value tags on the axes */
    public int labelBackgroundColor = ChartColors.TOOLTIP_COLOR;
    /** legend title and the value texts of the info boxes */
    public int titleColor = ChartColors.AXIS_TEXT_COLOR;
    public int infoBoxColor = ChartColors.SHADOW_COLOR;
    public int infoLabelColor = ChartColors.AXIS_TEXT_COLOR;
    public int infoValueColor = ChartColors.WHITE_COLOR;
    /** texts of the detail marker of a selected candle */
    public int markerTextColor = ChartColors.AXIS_TEXT_COLOR;
    public int markerBackgroundColor = ChartColors.TOOLTIP_COLOR;
    public int markerTimeColor = ChartColors.AXIS_TEXT_COLOR;
    public int markerValueColor = ChartColors.WHITE_COLOR;
    /** colours of the result (actual, forecast, previous) marker */
    public int descColor = ChartColors.AXIS_TEXT_COLOR;
    public int resultColor = ChartColors.YELLOW_COLOR;
    public int timeColor = ChartColors.AXIS_TEXT_COLOR;
    /** colours of the trend signal (MA cross) labels */
    public int cgColor = ChartColors.BLUE_COLOR;
    public int highlightColor = ChartColors.LINE_COLORS[1];
    public int maxVisibleCount2 = ChartColors.WHITE_COLOR;
    public int neutralColor = ChartColors.LINE_COLORS[2];
    public int silverColor = ChartColors.AXIS_TEXT_COLOR;
    public int subtitleColor = ChartColors.AXIS_TEXT_COLOR;
    public int titleBackgroundColor = ChartColors.TOOLTIP_COLOR;
    public int trendUpColor = ChartColors.LINE_COLORS[1];
    public int trendDownColor = ChartColors.LINE_COLORS[0];
    /** pivot (G) line of the trend signal */
    public int pivotGColor = ChartColors.YELLOW_COLOR;
    /** time-share average line and the average (MA) line of the time-share area chart */
    public int avgLineColor = ChartColors.YELLOW_COLOR;
    public int maLineColor = ChartColors.YELLOW_COLOR;
    /** detail box of a selected time-share entry */
    public int detailBgColor = ChartColors.TOOLTIP_COLOR;
    public int detailTimeColor = ChartColors.AXIS_TEXT_COLOR;
    public int detailLabelColor = ChartColors.AXIS_TEXT_COLOR;
    /** time box of a selected time-share entry */
    public int timeBackgroundColor = ChartColors.TOOLTIP_COLOR;
    public int timeTextColor = ChartColors.WHITE_COLOR;
    /** fill the time-share area with a gradient from the line colour to the end colour */
    protected boolean drawGradient = false;
    protected int gradientStartColor = ChartColors.BLUE_COLOR;
    /**
     * Starts as Color.TRANSPARENT (0), so a gradient built from these settings ends invisible
     * unless setGradientEndColor picks another colour.
     */
    protected int gradientEndColor = Color.TRANSPARENT;

    /**
     * Field initialisers of this class run after super(entries) returns, so the defaults declared
     * above are in place only once this constructor finishes.
     */
    public CandleDataSet(List<CandleEntry> entries) {
        super(entries);
    }

    /**
     * Same as the one-argument form but hands rotationValue to the superclass; it does not set the
     * rotation field of this class.
     */
    public CandleDataSet(List<CandleEntry> entries, float rotationValue) {
        super(entries, rotationValue);
    }

    /**
     * Defaults to 2.0 and changes only through setBorderWidth.
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Toggles only the flag; the gradient start and end colours are kept while it is off.
     */
    public void setDrawGradient(boolean enabled) {
        drawGradient = enabled;
    }

    public boolean isGradientEnabled() {
        return drawGradient;
    }

    public void setGradientStartColor(int color) {
        gradientStartColor = color;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public void setGradientEndColor(int color) {
        gradientEndColor = color;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    /**
     * riseColor is public as well, so writing the field directly and calling setRiseColor have the
     * same effect.
     */
    public int getRiseColor() {
        return riseColor;
    }

    public int getFallColor() {
        return fallColor;
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setFillStyle(Style mStyle) {
        secondFillStyle = mStyle;
    }

    /**
     * Stored as given, with no check against maxBorder; both start at 0.
     */
    public void setMinBorder(int minVisibleCount) {
        minBorder = minVisibleCount;
    }
    public void setMaxBorder(int maxVisibleCount) {
        maxBorder = maxVisibleCount;
    }

    public void setShadowWidth(float shadowWidth2) {
        shadowWidth = shadowWidth2;
    }

    /**
     * In drawOrder 202, once calcMinMax has run, this returns the highest close from startIndex to
     * endIndex. For example, closes 3, 7, 5 give 7.
     */
    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setBarSpace(float value) {
        minClose = value;
    }

    /**
     * In drawOrder 202, once calcMinMax has run, this returns the lowest close of the scanned
     * window. For example, closes 3, 7, 5 give 3.
     */
    public float getBarSpace() {
        return minClose;
    }

    public int getMinBorder() {
        return minBorder;
    }

    public int getMaxBorder() {
        return maxBorder;
    }

    public void setRiseColor(int color) {
        riseColor = color;
    }

    public void setFallColor(int color) {
        fallColor = color;
    }

    public void setRiseLineColor(int color) {
        riseLineColor = color;
    }

    public void setFallLineColor(int color) {
        fallLineColor = color;
    }

    /**
     * Returns riseLineColor, the value stored by setRiseLineColor.
     */
    public int getMinColor() {
        return riseLineColor;
    }

    /**
     * Returns fallLineColor, the value stored by setFallLineColor.
     */
    public int getMaxColor() {
        return fallLineColor;
    }

    /**
     * Writes axisTextColor; setAxisTextColor2 writes a separate field.
     */
    public void setAxisTextColor(int axisTextColor2) {
        axisTextColor = axisTextColor2;
    }

    public void setShadowColor2(int shadowColor22) {
        shadowColor2 = shadowColor22;
    }

    /**
     * The default comes from Utils2.convertDpToPixel(1.0f) at construction; setStrokeWidth stores
     * its argument without any conversion.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth2) {
        strokeWidth = strokeWidth2;
    }

    public float getStrokeWidth2() {
        return strokeWidth2;
    }

    public void setStrokeWidth2(float strokeWidth22) {
        strokeWidth2 = strokeWidth22;
    }

    public int getBodyUpColor() {
        return bodyUpColor;
    }

    public void setBodyUpColor(int bodyUpColor2) {
        bodyUpColor = bodyUpColor2;
    }

    public int getBodyDownColor() {
        return bodyDownColor;
    }

    public void setBodyDownColor(int bodyDownColor2) {
        bodyDownColor = bodyDownColor2;
    }

    public int getBodyNeutralColor() {
        return bodyNeutralColor;
    }

    public void setBodyNeutralColor(int bodyNeutralColor2) {
        bodyNeutralColor = bodyNeutralColor2;
    }

    public boolean isDrawValues2() {
        return showValues;
    }

    public int getShadowColor3() {
        return shadowColor3;
    }

    public void setShadowColor3(int shadowColor32) {
        shadowColor3 = shadowColor32;
    }

    public int getValueTextSize2() {
        return valueTextSize2;
    }

    public void setValueTextSize2(int valueTextSize22) {
        valueTextSize2 = valueTextSize22;
    }

    public int getValueTextColor2() {
        return valueTextColor2;
    }

    public void setValueTextColor2(int valueTextColor22) {
        valueTextColor2 = valueTextColor22;
    }

    public boolean isShowFlat() {
        return showFlat;
    }

    public void setShowFlat(boolean showFlat2) {
        showFlat = showFlat2;
    }

    public int getUpColor2() {
        return upColor2;
    }

    public void setUpColor2(int upColor22) {
        upColor2 = upColor22;
    }

    public int getDownColor2() {
        return downColor2;
    }

    public void setDownColor2(int downColor22) {
        downColor2 = downColor22;
    }

    public int getNeutralColor2() {
        return neutralColor2;
    }

    public void setNeutralColor2(int neutralColor22) {
        neutralColor2 = neutralColor22;
    }

    public int getShadowColor4() {
        return shadowColor4;
    }

    public void setShadowColor4(int shadowColor42) {
        shadowColor4 = shadowColor42;
    }

    public void setLineColor2(int lineColor22) {
        lineColor2 = lineColor22;
    }

    /**
     * getLineColor and setLineColor work on barColor, not on the public lineColor field, so the
     * two colours are set independently.
     */
    public int getLineColor() {
        return barColor;
    }

    public void setLineColor(int lineColor) {
        barColor = lineColor;
    }

    /**
     * Returns tickColor, which is 0 until setTickColor runs.
     */
    public int getTickWidth() {
        return tickColor;
    }

    public void setTickColor(int tickWidth) {
        tickColor = tickWidth;
    }

    /**
     * Returns hollowFill, which starts at ChartColors.TOOLTIP_COLOR.
     */
    public int getHollowColor() {
        return hollowFill;
    }

    public void setHollowColor(int hollowColor) {
        hollowFill = hollowColor;
    }

    /**
     * Returns the public labelSize, which can also be written directly without setLabelSize.
     */
    public int getLabelWidth() {
        return labelSize;
    }

    public void setLabelSize(int labelWidth) {
        labelSize = labelWidth;
    }


    public int getMaxVisibleCount() {
        return maxVisibleValue;
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleValue = maxVisibleCount;
    }

    /**
     * Returns candleWidthValue, which setCandleWidthValue writes.
     */
    public int getCandleWidth() {
        return candleWidthValue;
    }

    public void setCandleWidthValue(int barWidthValue) {
        this.candleWidthValue = barWidthValue;
    }

    public int getBarSpaceValue() {
        return barSpaceValue;
    }

    public void setBarSpaceValue(int barSpaceValue) {
        this.barSpaceValue = barSpaceValue;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getOffset() {
        return offsetValue;
    }

    public void setOffsetValue(int offsetValue) {
        this.offsetValue = offsetValue;
    }

    /**
     * Returns labelSize2, which starts at ChartColors.BACKGROUND_COLOR; the public tickCount field
     * is not involved.
     */
    public int getTickCount() {
        return labelSize2;
    }

    public void setTickCount(int tickCount) {
        this.labelSize2 = tickCount;
    }

    /**
     * Returns ticksColor as set by setTicksColor, not the public ticks int.
     */
    public int getTicks() {
        return ticksColor;
    }

    public void setTicksColor(int ticksColorValue) {
        ticksColor = ticksColorValue;
    }

    public int getHighlightLimit() {
        return highlightLimitValue;
    }

    public void setHighlightLimit(int highlightLimitValue) {
        this.highlightLimitValue = highlightLimitValue;
    }

    public int getTicksValue() {
        return ticksValue;
    }

    public void setTicksValue(int ticksValue) {
        this.ticksValue = ticksValue;
    }

    /**
     * Nothing in this class writes leftLimit or rightLimit; as fields without initialisers they
     * start at 0.
     */
    public int getLeftBound() {
        return leftLimit;
    }

    public int getRightBound() {
        return rightLimit;
    }

    /**
     * Clamps the window, records it in startIndex and endIndex, seeds the ranges from the entry at
     * start, then widens them over every entry from start to end. yMin and yMax cover the extra
     * left values, plus low and high for MovingAverageCrossIndicator entries, and result and
     * forecast in mode 210. minOffset and maxOffset cover the field the drawOrder mode selects.
     * extraMin and extraMax cover the extra values in modes 201, 202, 208, 209, 211 and 214.
     */
    @Override
    protected void calcMinMax(int start, int end) {
        // With no entries there is nothing to seed from, so it returns before clamping;
        // startIndex, endIndex and every range keep their earlier values.
        if (entries.size() == 0)
            return;
        // The local variable shadows the field for the rest of the method; both refer to the same
        // list.
        List<CandleEntry> entries = this.entries;

        // An end of 0 means up to the last entry, as does any end past it: with 500 entries, end 0
        // and end 800 both become 499.
        if (end == 0 || end > entries.size() - 1) {
            end = entries.size() - 1;
        }
        // A start beyond the list falls back to the last 100 entries when drawIndex is 302,
        // otherwise to the last 60. With 500 entries and start 600, that gives 400 or 440.
        if (start > entries.size() - 1) {
            if (drawIndex == 302) {
                start = entries.size() - 100;
            } else {
                start = entries.size() - 60;
            }

        }

        // Short lists make that fallback negative (40 entries give 40 - 60 = -20), so start is
        // raised to 0. A start inside the list but above end is left as is, and the scan below
        // then visits no entry.
        if (start < 0) {
            start = 0;
        }
        // set values
        this.startIndex = start;
        // Both indexes keep the clamped window, so later reads see the range that was really
        // scanned rather than the arguments.
        this.endIndex = end;
        // The seed comes from the entry at start so that the first comparison has a real value to
        // beat. Mode 202 seeds from low and high, 203 from the first extra left value, 208 from
        // volume, 210 from result, and 201, 204, 205, 206, 209, 211 and 214 from close. Any other
        // drawOrder leaves yMin, yMax, minOffset and maxOffset as the previous call left them.
        if (drawOrder == 202) {
            yMin = entries.get(start).getLow();
            yMax = entries.get(start).getHigh();
            minOffset = entries.get(start).getLow();
            maxOffset = entries.get(start).getHigh();
            // In this mode minClose and shadowWidth are reused as the running minimum and maximum
            // close. This overwrites anything set through setBarSpace or setShadowWidth.
            minClose = entries.get(start).getClose();
            shadowWidth = entries.get(start).getClose();
        } else if (drawOrder == 201 || drawOrder == 211) {
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        else if(drawOrder == 203){
            // Requires at least one extra left value on the entry at start; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            yMin = entries.get(start).getExtraLeftValues()[0];
            yMax = entries.get(start).getExtraLeftValues()[0];
            minOffset = entries.get(start).getExtraLeftValues()[0];
            maxOffset = entries.get(start).getExtraLeftValues()[0];
        }
        else if(drawOrder == 204){
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        else if(drawOrder == 205){
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        else if(drawOrder == 208){
            yMin = entries.get(start).getmVolume();
            yMax = entries.get(start).getmVolume();
            minOffset = entries.get(start).getmVolume();
            maxOffset = entries.get(start).getmVolume();
        }
        else if(drawOrder == 206){
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        else if(drawOrder == 209){
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        else if(drawOrder == 210){
            yMin = entries.get(start).getResult();
            yMax = entries.get(start).getResult();
            minOffset = entries.get(start).getResult();
            maxOffset = entries.get(start).getResult();
        }
        else if(drawOrder == 214){
            yMin = entries.get(start).getClose();
            yMax = entries.get(start).getClose();
            minOffset = entries.get(start).getClose();
            maxOffset = entries.get(start).getClose();
        }
        // Both start at the opposite extremes so that any real value replaces them. In modes that
        // gather no extra values, or when every extra value is Float.MIN_VALUE, they stay at
        // Float.MAX_VALUE and -Float.MAX_VALUE.
        extraMin = Float.MAX_VALUE;
        extraMax = -Float.MAX_VALUE;
        // The scan includes end, so start 10 and end 19 visit ten entries.
        for (int i = start; i <= end; i++) {


            CandleEntry e = entries.get(i);

            // Float.MIN_VALUE marks an absent value in these arrays and is never taken into yMin
            // or yMax.
            float[] mValues = e.getExtraLeftValues();
            for (float value : mValues) {
                if (value != Float.MIN_VALUE) {
                    // Zero also counts as absent, except in modes 205 and 210. With a seed close
                    // of 5, values {0, 4.5} give yMin 4.5 in mode 204 but 0 in mode 205.
                    if ((value != 0) || (drawOrder == 205) || drawOrder == 210) {
                        if (value < yMin) {
                            yMin = value;
                        }
                        if (value > yMax) {
                            yMax = value;
                        }
                        // This runs inside the value loop. Low and high are therefore added only
                        // when the entry has at least one extra left value that passed the checks
                        // above, and they are compared again for each such value.
                        if (e.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                            if (yMin > e.getLow()) {
                                yMin = e.getLow();
                            }
                            if (yMax < e.getHigh()) {
                                yMax = e.getHigh();
                            }
                        }
                    }
                }
            }
            // Each mode tracks its own field in minOffset/maxOffset. In mode 202 low/high set the
            // offsets and close sets minClose/shadowWidth.
            if (drawOrder == 202) {
                // minOffset and maxOffset become the lowest low and the highest high: lows 4, 3, 5
                // and highs 6, 8, 7 give 3 and 8.
                if (e.getLow() < minOffset) {
                    minOffset = e.getLow();
                }
                if (e.getHigh() > maxOffset) {
                    maxOffset = e.getHigh();
                }
                if (e.getClose() < minClose) {
                    minClose = e.getClose();
                }
                if (e.getClose() > shadowWidth) {
                    shadowWidth = e.getClose();
                }
            } else if (drawOrder == 208) {
                // An entry whose volume is Float.MIN_VALUE is left with continue, which also skips
                // the extra-value gathering below for that entry. The same holds for the 209, 214,
                // 210 and close branches.
                if (e.getmVolume() == Float.MIN_VALUE) {
                    continue;
                }
                if (e.getmVolume() < minOffset) {
                    minOffset = e.getmVolume();
                }
                if (e.getmVolume() > maxOffset) {
                    maxOffset = e.getmVolume();
                }
            }  else if (drawOrder == 209) {
                if (e.getmVolume() == Float.MIN_VALUE) {
                    continue;
                }
                if (e.getmVolume() < minOffset) {
                    minOffset = e.getmVolume();
                }
                if (e.getmVolume() > maxOffset) {
                    maxOffset = e.getmVolume();
                }
            }  else if (drawOrder == 214) {
                if (e.getmVolume() == Float.MIN_VALUE) {
                    continue;
                }
                if (e.getmVolume() < minOffset) {
                    minOffset = e.getmVolume();
                }
                if (e.getmVolume() > maxOffset) {
                    maxOffset = e.getmVolume();
                }
            } else if (drawOrder == 210) {
                if (e.getResult() == Float.MIN_VALUE) {
                    continue;
                }
                // Both result and forecast are kept on the scale, with the lower one setting
                // minOffset and yMin and the higher one setting maxOffset and yMax. Against
                // current bounds of 2.3, an entry with result 2.1 and forecast 2.5 gives 2.1 and
                // 2.5.
                float maxForecast = (e.getResult() > e.getForecast()) ? e.getResult() : e.getForecast();
                float minForecast = (e.getResult() < e.getForecast()) ? e.getResult() : e.getForecast();
                if (minForecast < minOffset) {
                    minOffset = minForecast;
                    yMin = minForecast;
                }
                if (maxForecast > maxOffset) {
                    maxOffset = maxForecast;
                    yMax = maxForecast;
                }
            } else {
                // Every mode not named above, including 201, 203, 204, 205, 206 and 211, tracks
                // close in minOffset and maxOffset.
                if (e.getClose() == Float.MIN_VALUE) {
                    continue;
                }
                if (e.getClose() < minOffset) {
                    minOffset = e.getClose();
                }
                if (e.getClose() > maxOffset) {
                    maxOffset = e.getClose();
                }
            }
            // Modes 201 and 211 gather extra values here, and modes 202, 208, 209 and 214 gather
            // them in the chain below, so no mode gathers them twice.
            if ((drawOrder == 201) || (drawOrder == 211)) {
                float[] values = e.getExtraValues();
                for (float value : values) {
                    if (value != Float.MIN_VALUE) {
                        if (value < extraMin) {
                            extraMin = value;
                        }
                        if (value > extraMax) {
                            extraMax = value;
                        }
                    }
                }
            }
            if (drawOrder == 202) {
                float[] values = e.getExtraValues();
                for (float value : values) {
                    if (value != Float.MIN_VALUE) {
                        if (value < extraMin) {
                            extraMin = value;
                        }
                        if (value > extraMax) {
                            extraMax = value;
                        }
                    }
                }
            } else if (drawOrder == 208) {
                float[] values = e.getExtraValues();
                for (float value : values) {
                    if (value != Float.MIN_VALUE) {
                        if (value < extraMin) {
                            extraMin = value;
                        }
                        if (value > extraMax) {
                            extraMax = value;
                        }
                    }
                }
            } else if (drawOrder == 209) {
                float[] values = e.getExtraValues();
                for (float value : values) {
                    if (value != Float.MIN_VALUE) {
                        if (value < extraMin) {
                            extraMin = value;
                        }
                        if (value > extraMax) {
                            extraMax = value;
                        }
                    }
                }
            } else if (drawOrder == 214) {
                float[] values = e.getExtraValues();
                for (float value : values) {
                    if (value != Float.MIN_VALUE) {
                        if (value < extraMin) {
                            extraMin = value;
                        }
                        if (value > extraMax) {
                            extraMax = value;
                        }
                    }
                }
            }
        }
        // Makes the extra range symmetric around zero when the first entry of the whole list, not
        // of the window, has type 1: extraMin -3 and extraMax 5 become -5 and 5.
        if (drawOrder == 202) {
            if (entries.get(0).getType() == 1) {
                extraMax = Math.max(Math.abs(extraMax), Math.abs(extraMin));
                extraMin = -extraMax;
            }
        } else if (drawOrder == 201 || drawOrder == 211) {
            // Centres yMin and yMax on getRadius(), keeping the farther side. With getRadius() 10,
            // yMin 7 and yMax 12, the boundary is max(2, 3) = 3, giving yMin 7 and yMax 13.
            float boundary = Math.max(Math.abs(yMax - getRadius()), Math.abs(yMin - getRadius()));
            yMax = getRadius() + boundary;
            yMin = getRadius() - boundary;
        }
    }

    public float getBarWidthRatio() {
        return barWidthRatio;
    }

    public void setLineWidth2(float lineWidth22) {
        lineWidth2 = lineWidth22;
    }

    public float getLineWidth2() {
        return lineWidth2;
    }

    public void setFillAlpha(int fillAlpha2) {
        fillAlpha = fillAlpha2;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillColor(int fillColor2) {
        fillColor = fillColor2;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Style getFillStyle() {
        return fillStyle;
    }

    public void setStrokeStyle(Style style) {
        fillStyle = style;
    }

    public Style getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle2(Style style) {
        strokeStyle = style;
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setStrokeAlpha(int strokeAlpha2) {
        strokeAlpha = strokeAlpha2;
    }

    public void setFlatLineWidth(int flatLineWidth2) {
        flatLineWidth = flatLineWidth2;
    }

    public int getFlatLineWidth() {
        return flatLineWidth;
    }

    /* ---- colours and sizes the quote screens set on the data set (kept with the style) ---- */

    /** fills of the price bands, lowest first */
    public int[] fillColors;
    /**
     * The tag, tick and panel colours from here to goldColor have no initialiser and no accessor
     * in this class, so they are 0 until assigned through the public fields.
     */
    public int riseTagTextColor;
    public int riseTagBgColor;
    public int fallTagTextColor;
    public int fallTagBgColor;
    public int upTickColor;
    public int upTickFill;
    public int downTickColor;
    public int downTickFill;
    public int supportColor;
    public int pressureColor;
    public int panelTextColor;
    public int overlayColor;
    public int outDayColor;
    public int midLineColor;
    public int contentBackgroundColor;
    public int axisColor;
    public int titleTextColor;
    public int subTextColor;
    public int sarColor;
    public int priceTextColor;
    public int mainTextColor;
    public int infoColor;
    public int highlightTextColor;
    public int goldColor;
    protected int backgroundColor;
    protected int redColor;
    protected int greenColor;
    protected int borderColor;
    /** upper, middle and lower line of the band indicators over the price band (BOLL, ENV) */
    protected int upperLineColor = ChartColors.BLUE_COLOR;
    protected int middleLineColor = ChartColors.YELLOW_COLOR;
    /**
     * Color.rgb sets alpha to 255, so this default is opaque. crossLowerColor starts with the same
     * value but is set separately.
     */
    protected int lowerLineColor = Color.rgb(216, 0, 255);
    protected int zeroLineColor;
    protected int yesterdayColor;
    protected int todayColor;
    protected int beforeYesterdayColor;
    protected int valueColor;
    protected int upperColor;
    protected int transparentColor;
    protected int purpleColor;
    protected int orangeColor;
    protected int blueColor;
    protected int dimColor;
    protected int clearColor;
    protected int areaColor;
    protected int timeStrokeColor;
    protected int timeFillColor;
    protected int sellTextColor;
    protected int buyTextColor;
    protected int riseFillColor;
    protected int restColor;
    protected int hitColor;
    /** upper, middle and lower BOLL band drawn with the moving averages (MA and BOLL) */
    protected int crossUpperColor = ChartColors.BLUE_COLOR;
    protected int crossMiddleColor = ChartColors.YELLOW_COLOR;
    protected int crossLowerColor = Color.rgb(216, 0, 255);
    protected int cardColor;
    protected int axisTextColor2;
    protected int axisLineColor;
    protected int accentColor;
    protected float highlightWidth;
    /**
     * Starts true, unlike most flags in this class, which start false.
     */
    protected boolean drawBorders = true;

    /**
     * Lines 1 to 3 of the indicator in the lower pane (MACD bar, DIF, DEA; K, D, J; ...): the
     * colours the pane renderers draw with.
     */
    public void setSubFirstLineColor(int color) {
        // Writes barSpaceValue, the same field that setBarSpaceValue writes, so getBarSpaceValue
        // returns whichever of the two ran last.
        barSpaceValue = color;
    }

    public void setSubSecondLineColor(int color) {
        // Shares rotation with setRotation, so getRotation returns the later of the two writes.
        rotation = color;
    }

    public void setSubThirdLineColor(int color) {
        // Shares offsetValue with setOffsetValue, so getOffset returns the later of the two
        // writes.
        offsetValue = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setRedColor(int color) {
        redColor = color;
    }

    public void setGreenColor(int color) {
        greenColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setUpperLineColor(int color) {
        upperLineColor = color;
    }

    public int getUpperLineColor() {
        return upperLineColor;
    }

    public void setMiddleLineColor(int color) {
        middleLineColor = color;
    }

    public int getMiddleLineColor() {
        return middleLineColor;
    }

    public void setLowerLineColor(int color) {
        lowerLineColor = color;
    }

    public int getLowerLineColor() {
        return lowerLineColor;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setYesterdayColor(int color) {
        yesterdayColor = color;
    }

    public void setTodayColor(int color) {
        todayColor = color;
    }

    public void setBeforeYesterdayColor(int color) {
        beforeYesterdayColor = color;
    }

    public void setValueColor(int color) {
        valueColor = color;
    }

    public void setUpperColor(int color) {
        upperColor = color;
    }

    public void setTransparentColor(int color) {
        transparentColor = color;
    }

    public void setPurpleColor(int color) {
        purpleColor = color;
    }

    public void setOrangeColor(int color) {
        orangeColor = color;
    }

    public void setBlueColor(int color) {
        blueColor = color;
    }

    /** title of the indicator legends */
    public void setIndicatorTextColor(int color) {
        // Stores into maxVisibleValue, which setMaxVisibleCount also writes and getMaxVisibleCount
        // returns; whichever call runs last decides the value.
        maxVisibleValue = color;
    }

    public void setDimColor(int color) {
        dimColor = color;
    }

    public void setClearColor(int color) {
        clearColor = color;
    }

    public void setAreaColor(int color) {
        areaColor = color;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public void setTimeStrokeColor(int color) {
        timeStrokeColor = color;
    }

    public void setTimeFillColor(int color) {
        timeFillColor = color;
    }

    public void setSellTextColor(int color) {
        sellTextColor = color;
    }

    public int getSellTextColor() {
        return sellTextColor;
    }

    public void setBuyTextColor(int color) {
        buyTextColor = color;
    }

    public int getBuyTextColor() {
        return buyTextColor;
    }

    public void setRiseFillColor(int color) {
        riseFillColor = color;
    }

    public int getRiseFillColor() {
        return riseFillColor;
    }

    public void setRestColor(int color) {
        restColor = color;
    }

    public void setHitColor(int color) {
        hitColor = color;
    }

    public void setCrossUpperColor(int color) {
        crossUpperColor = color;
    }

    public int getCrossUpperColor() {
        return crossUpperColor;
    }

    public void setCrossMiddleColor(int color) {
        crossMiddleColor = color;
    }

    public int getCrossMiddleColor() {
        return crossMiddleColor;
    }

    public void setCrossLowerColor(int color) {
        crossLowerColor = color;
    }

    public int getCrossLowerColor() {
        return crossLowerColor;
    }

    public void setCardColor(int color) {
        cardColor = color;
    }

    public void setAxisTextColor2(int color) {
        axisTextColor2 = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * getBorderWidth reads this value; the default is 2.0.
     */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * highlightWidth has no getter in this class and starts at 0.
     */
    public void setHighlightWidth(float width) {
        highlightWidth = width;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public boolean isDrawBorders() {
        return drawBorders;
    }

    /** room above and below the line, in pixels */
    protected int paddingTop;
    protected int paddingBottom;

    /**
     * Both paddings are stored as given, with no check on negative values.
     */
    public void setPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setPaddingBottom(int padding) {
        paddingBottom = padding;
    }
}
