/*
 * Draws a horizontal bar chart. Each row shows a right-aligned left label (a "from～to" range or a
 * single value), a gradient bar whose length is the row's percentage of the usable bar width, and
 * that percentage as text just past the bar's end, with a vertical baseline at the bars' common
 * start. setData sizes the rows, measures the widest left label to place the bar start, picks the
 * row to highlight and requests a new layout. onMeasure then fixes the view height and the maximum
 * bar width, and onDraw walks the rows from top to bottom. Skin-change events delivered through
 * EventBus refresh the text and baseline colours.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.data.R;
import com.veltarel.data.model.HorizonalChartModule;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 横向的条形图表
 */
public class DataItemHorizonalChartView extends View {

    private Context context;
    /**
     * Rows to draw. This is null until setData receives a non-null list, and while it stays null
     * onDraw and initLayout do nothing. onDraw trims each row's yData and strips its percent sign
     * in place.
     */
    private List<HorizonalChartModule> data;
    private Paint valuePaint;
    RectF barRect;
    RectF boundsRect;
    private Paint barPaint;
    Path path;

    /**
     * Width of the widest left label. Left labels are drawn right-aligned at this x, so they all
     * end at the same column.
     */
    private float maxLabelWidth;
    private int availableWidth;
    private int labelSpacing;
    /**
     * X where every bar and the baseline start: maxLabelWidth plus 5dp, set in setData.
     */
    private float barStartX;
    private float barMaxWidth;
    private float textHalfHeight;
    /**
     * Height the baseline is centred in. initLayout and onMeasure set it to totalHeight; before
     * any data it is 0, and onMeasure then reports only a 5dp height.
     */
    private int contentHeight;
    private int labelTextSize;
    private int valueTextSize;
    private int textColor;
    private int labelColor;
    /**
     * Added to a row's vertical centre to get the text baseline, so each text line sits level with
     * its bar.
     */
    private float baselineOffset;
    private Paint labelPaint;

    private LinearGradient gradient;
    //总高度
    private float totalHeight;
    //条目高度
    private float itemHeight;
    //bar的高度
    private float barHeight;
    private float layoutHeight;
    //标签文字的中间高度
    private float labelHalfHeight;
    //两条数据时bar之间的间距
    private float smallGap;
    private float tinyGap;
    //bar的间距
    private float barGap;
    //分割线颜色
    private int weightLineColor;

    //高亮
    private int highlightIndex = -1;

    public DataItemHorizonalChartView(Context context) {
        super(context);
        init(context);
    }

    public DataItemHorizonalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataItemHorizonalChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        //切换皮肤变化的颜色
        labelColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        weightLineColor = SkinManager.getInstance().getColor(R.color.sk_weight_line);
        textColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);

        valueTextSize = (int) this.context.getResources().getDimension(R.dimen.public_sub_text);
        labelTextSize = (int) this.context.getResources().getDimension(R.dimen.public_sub_text);

        labelSpacing = RequestSigner.dpToPx(this.context, 8);
        smallGap = RequestSigner.dpToPx(this.context, 4);
        barHeight = RequestSigner.dpToPx(this.context, 6);
        tinyGap = RequestSigner.dpToPx(this.context, 3);
        barGap = RequestSigner.dpToPx(this.context, 2);
        // initPaints must run before initTextMetrics, which reads valuePaint's font metrics and so
        // needs its text size set first.
        initPaints();
        initTextMetrics();
        initColors();
    }

    /**
     * 条形图颜色
     */
    private int[] blueGradientColors = new int[2];
    private int[] redGradientColors = new int[2];
    private int[] greenGradientColors = new int[2];

    /**
     * 颜色初始化
     */
    private void initColors() {
        blueGradientColors[0] = getResources().getColor(R.color.chart_blue_gradient_start);
        blueGradientColors[1] = getResources().getColor(R.color.chart_blue_gradient_end);

        redGradientColors[0] = getResources().getColor(R.color.chart_red_gradient_start);
        redGradientColors[1] = getResources().getColor(R.color.chart_red_gradient_end);

        greenGradientColors[0] = getResources().getColor(R.color.chart_green_gradient_start);
        greenGradientColors[1] = getResources().getColor(R.color.chart_green_gradient_end);
    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(textColor);
        valuePaint.setTextSize(valueTextSize);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);

        barRect = new RectF();
        boundsRect = new RectF();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setAntiAlias(true);
        path = new Path();
    }

    /**
     * 计算文字最大宽度
     *
     * @param data
     * @return
     */
    private float measureMaxLabelWidth(List<HorizonalChartModule> data) {
        // Keeps the widest measured left label across all rows. Range rows are measured as
        // "from～to" with both ends trimmed; other rows are measured as their raw value. A row with
        // a missing or empty label adds no new width.
        float maxLabelWidth = 0;
        float labelWidth = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {//空数据判断
                if (data.get(i).isRange == 1) {//是否是区间
                    if (data.get(i).range != null) {
                        HorizonalChartModule.Rang range = data.get(i).range;
                        if (!TextUtils.isEmpty(range.from) && !TextUtils.isEmpty(range.to)) {
                            String rang = range.from.trim() + "～" + range.to.trim();//多个区间
                            labelWidth = valuePaint.measureText(rang);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(data.get(i).value))//单个值
                        labelWidth = valuePaint.measureText(data.get(i).value);
                }
            }
            if (labelWidth > maxLabelWidth) {
                maxLabelWidth = labelWidth;
            }
        }
        //取文字最大值
        return maxLabelWidth;
    }

    /**
     * 文字高度与基线偏移量的计算
     */
    private void initTextMetrics() {
        // The value paint's font metrics give half the text height, rounded up, and a baseline
        // offset equal to the font's bottom extent plus 2px. onDraw places every text line from
        // that offset.
        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        //文字高度的一半 向上取整
        textHalfHeight = (float) (Math.ceil(fontMetrics.bottom - fontMetrics.top) / 2);

        //文字偏移量
        baselineOffset = fontMetrics.bottom;
        baselineOffset += 2;
    }

    /**
     * 计算bar的最大宽度
     */
    private void initBarWidth() {
        //可用宽度-右侧文字宽度-起始x-间距
        barMaxWidth = availableWidth - valuePaint.measureText("100.0% (当前)") - barStartX - labelSpacing;
        // The bar gets the width left after the bar start, the spacing and the longest possible
        // right-hand label, so a 100% bar still leaves room for its text. tickPositions then hold
        // the bar's start, middle and end, paired with scaleLabels. With availableWidth 1000,
        // barStartX 200, spacing 24 and a 180px label, barMaxWidth is 596 and the ticks are 200,
        // 498 and 796.
        tickPositions[0] = barStartX;
        tickPositions[2] = barStartX + barMaxWidth;
        tickPositions[1] = (tickPositions[2] + tickPositions[0]) / 2;
    }

    /**
     * A null list is ignored and the previous data stays. Heights depend on the row count: one row
     * gets 20dp, two rows share 36dp around a 4dp gap (16dp each), and three or more get 16dp rows
     * with 2dp gaps, so three rows need 3×16 + 2×2 = 52dp. An empty list takes the default branch
     * and gets height 0. The label width must be measured before barStartX is derived, and
     * requestLayout lets onMeasure apply the new height and recompute the bar width.
     */
    public void setData(List<HorizonalChartModule> data, String indicateRang) {
        if (data == null) return;

        this.data = data;
        //初始化条目数据
        switch (data.size()) {
            case 1:
                totalHeight = RequestSigner.dpToPx(context, 14 + 6);
                itemHeight = totalHeight;
                break;
            case 2:
                totalHeight = RequestSigner.dpToPx(context, 14 * 2 + 8);
                itemHeight = (totalHeight - smallGap) / data.size();
                break;
            default:
                itemHeight = RequestSigner.dpToPx(context, 14 + 2);
                // bar高*条数+间距*(条数-1)
                totalHeight = itemHeight * data.size() + barGap * Math.max(data.size() - 1, 0);
                break;
        }
        maxLabelWidth = measureMaxLabelWidth(data);//左边最大的文字
        //开始的x轴起始点(maxLabelWidth+5)加间距
        barStartX = maxLabelWidth + RequestSigner.dpToPx(context, 5.0f);
        //高亮显示
        findHighlightIndex(data, indicateRang);
        //初始化间距，布局等，用作绘制
        initLayout();
        requestLayout();
        invalidate();
    }

    /**
     * 查找需要高亮的条目
     *
     * @param data
     * @param indicateRang
     */
    private void findHighlightIndex(List<HorizonalChartModule> data, String indicateRang) {
        // Splits indicateRang on "~" into a lower and an upper bound. It picks the first row with
        // isRange not 0 and a non-null range whose interval contains both bounds. For example,
        // "3~4" against rows spanning 0 to 2 and 2 to 5 highlights index 1. The index stays -1
        // when the text is empty, has no "~", or no row encloses it.
        highlightIndex = -1;
        if (data == null || TextUtils.isEmpty(indicateRang)) {
            return;
        }
        String[] rang = indicateRang.split("~");
        //区间格式不正确
        if (rang.length < 2) {
            return;
        }
        float minRang = NumberUtils.toFloat(rang[0]);//左值
        float maxRang = NumberUtils.toFloat(rang[1]);//右值
        float currentFrom, currentTo; //当前的区间
        //循环遍历，找出正在进行的区间
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && data.get(i).isRange != 0 && data.get(i).range != null) {
                currentFrom = NumberUtils.toFloat(data.get(i).range.from);
                currentTo = NumberUtils.toFloat(data.get(i).range.to);
                if (minRang >= currentFrom && maxRang <= currentTo) {
                    highlightIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * 根据数据初始化一些间距
     */
    protected void initLayout() {
        // labelHalfHeight is the rounded-up descent-to-top span of the label font plus 2px,
        // halved. contentHeight follows totalHeight, so the baseline in drawBaseLine spans exactly
        // the rows.
        if (data == null) return;
        layoutHeight = totalHeight;

        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        labelHalfHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        contentHeight = (int) totalHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //可用的宽度
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        //初始化高度宽度，还没有数据时高度可能为0
        if (totalHeight != 0) {
            // With data, the height is exactly totalHeight and contentHeight is resynced to it.
            // The width is taken from the spec as given, whatever its mode.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) totalHeight);
            contentHeight = (int) totalHeight;
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight + RequestSigner.dpToPx(context, 5.0f));
        }
        //重新计算数据宽度
        initBarWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //没数据的时候不绘制
        if (data == null) return;
        // The text colour is reapplied each frame, so a colour picked up in onEvent shows on the
        // next draw.
        valuePaint.setColor(textColor);
        int[] gradientColors;//线性渐变颜色
        float top = 0;
        // top is the y where the current row starts. A row's text baseline is its centre plus
        // baselineOffset, and its bar is centred vertically within itemHeight.
        for (int i = 0; i < data.size(); i++) {
            HorizonalChartModule model = data.get(i);
            // A null row is skipped; later rows move up into its place.
            if (model == null) continue;

            valuePaint.setTextAlign(Paint.Align.RIGHT);

            // Range rows are coloured by position relative to the highlighted row: the highlighted
            // row is blue, earlier rows green and later rows red. With no highlight (index -1),
            // every range row is red. Single-value rows are always blue.
            if (model.isRange == 1) {
                if (i == highlightIndex) {//高亮
                    gradientColors = blueGradientColors;
                } else if (i < highlightIndex) {
                    gradientColors = greenGradientColors;
                } else {
                    gradientColors = redGradientColors;
                }
                if (model.range != null) {//多个区间
                    if (!TextUtils.isEmpty(model.range.from) && !TextUtils.isEmpty(model.range.to)) {
                        String rang = model.range.from.trim() + "～" + model.range.to.trim();//多个区间
                        canvas.drawText(rang, maxLabelWidth, top + itemHeight / 2.0F + baselineOffset, valuePaint);
                    }
                }
            } else {
                gradientColors = blueGradientColors;
                if (!TextUtils.isEmpty(model.value))//单个值
                    canvas.drawText(model.value.trim(), maxLabelWidth, top + itemHeight / 2.0F + baselineOffset, valuePaint);//简单的一个值中间垂直基线对齐
            }
            //方块区域
            barRect.left = barStartX;
            barRect.top = (itemHeight - barHeight) / 2 + top;

            // yData is normalised on the model itself, so the stored value loses surrounding
            // spaces and its percent sign; the right-hand labels re-append "%".
            model.yData = model.yData.trim();
            if (model.yData.contains("%")) {
                model.yData = model.yData.replace("%", "");
            }
            // "63.56%" becomes 63.56 × 0.01 = 0.6356. With barStartX 200 and barMaxWidth 596, the
            // bar then ends at 200 + 596 × 0.6356 ≈ 578.8.
            float tmpProportion = NumberUtils.toFloat(model.yData) * 0.01f;//计算比例 ,比如0.6356
            //初始x轴偏移量+总宽度乘以比例
            barRect.right = barStartX + barMaxWidth * tmpProportion;
            barRect.bottom = barRect.top + barHeight;

            // A new gradient is built for each bar and spans exactly that bar's rectangle, so
            // every bar shows the full start-to-end colour range whatever its length.
            gradient = new LinearGradient(barRect.left, barRect.top, barRect.right, barRect.bottom, gradientColors, null, Shader.TileMode.MIRROR);
            //把画笔染色
            barPaint.setShader(gradient);
            //画bar矩形
            canvas.drawRect(barRect, barPaint);

            // Right-hand labels are left-aligned and start labelSpacing past the bar's end. Only
            // the highlighted row's label gets the extra suffix.
            valuePaint.setTextAlign(Paint.Align.LEFT);
            //标签文字
            if (i == highlightIndex) {//当前数据
                canvas.drawText(model.yData + "% (当前)", barRect.right + labelSpacing, top + itemHeight / 2.0F + baselineOffset, valuePaint);
            } else {
                canvas.drawText(model.yData + "%", barRect.right + labelSpacing, top + itemHeight / 2.0F + baselineOffset, valuePaint);
            }
            //bar的间距
            top += itemHeight + (data.size() == 2 ? smallGap : barGap);
        }
        //绘制基线
        drawBaseLine(canvas, barPaint);
    }

    /**
     * Three x positions filled by initBarWidth: bar start, middle and end.
     */
    private float[] tickPositions = new float[3];
    // 线条刻度显示文字
    private String[] scaleLabels = {"0", "50%", "100%"};

    /**
     * Handles skin changes from EventBus by refreshing only the baseline and value text colours.
     * postInvalidate lets the event arrive off the UI thread.
     */
    public void onEvent(SkinChangeEvent event) {
        //切换皮肤时更新颜色
        weightLineColor = SkinManager.getInstance().getColor(R.color.sk_weight_line);
        textColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, because onDetachedFromWindow unregisters and the
        // constructor registers only once. Colours are re-read in case the skin changed while the
        // view was detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        weightLineColor = SkinManager.getInstance().getColor(R.color.sk_weight_line);
        textColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws a vertical line at barStartX, centred in contentHeight. Because onMeasure and
     * initLayout set contentHeight to totalHeight, the line runs from 0 to totalHeight. The
     * paint's shader must be cleared first, or the last bar's gradient would colour the line; each
     * bar's setShader restores a gradient on the next frame.
     */
    private void drawBaseLine(Canvas canvas, Paint paint) {
        //覆盖渐变
        paint.setShader(null);
        paint.setStrokeWidth(RequestSigner.dpToPx(context, 1));

        paint.setColor(weightLineColor);
        float startX, topY, stopX, bottomY;
        startX = barStartX;
        stopX = barStartX;
        topY = (contentHeight - totalHeight) / 2;
        bottomY = (contentHeight + totalHeight) / 2;
        //绘制分割线
        canvas.drawLine(startX, topY, stopX, bottomY, paint);
    }
}
