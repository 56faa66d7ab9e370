/*
 * Draws a centred legend row for line-chart series: for each series with data, a short coloured
 * bar with a dot marker, followed by that series' display name. onDraw first sums the item widths
 * to find the starting x, then draws from the last series back to the first, advancing x after
 * each item. Colours default to three skin colours and can be replaced through setColor. Skin
 * events refresh the text and card colours.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.data.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.util.RequestSigner;

public class DataLineChartTitle extends View {
    private Context context;
    private List<List<DataLineModel>> seriesData;
    private List<DataDisplaysModel> displays;
    private Paint textPaint;
    /**
     * Full width from the last measure pass; onDraw centres the legend row in it.
     */
    float viewWidth;
    /**
     * Set once in init by getItemHeight. It drives the view height, and text is drawn with its
     * baseline at textHeight + 4px.
     */
    float textHeight;
    float textGap, itemGap;
    RectF legendRect;
    /**
     * Indexed by series modulo its length, so series beyond the array reuse colours from the
     * start.
     */
    private int[] seriesColors;
    private float legendWidth;
    private float barThickness;
    private int innerRadius, outerRadius;
    private int cardColor;
    private int textColor;

    public DataLineChartTitle(Context context) {
        super(context);
        init(context);
    }

    public DataLineChartTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataLineChartTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * textPaint's text size must be set before getItemHeight reads its font metrics.
     */
    private void init(Context context) {
        this.context = context;
        //监听皮肤切换事件
        EventBus.getDefault().register(this);

        //默认设置三个颜色
        int chartBlue = SkinManager.getInstance().getColor(R.color.public_chart_blue);
        int chartYellow = SkinManager.getInstance().getColor(R.color.public_chart_yellow);
        int chartRed = SkinManager.getInstance().getColor(R.color.public_chart_red_add1);
        textGap = RequestSigner.dpToPx(context, 4.0f);
        itemGap = RequestSigner.dpToPx(context, 12.0f);
        legendWidth = RequestSigner.dpToPx(context, 14.0f);
        barThickness = RequestSigner.dpToPx(context, 2.0f);

        seriesColors = new int[]{chartBlue, chartYellow, chartRed};

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendRect = new RectF();

        //主要的字体颜色
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardColor = SkinManager.getInstance().getColor(R.color.sk_card_color);

        textPaint.setTextSize(RequestSigner.dpToPx(context, 10.0f));
        innerRadius = RequestSigner.dpToPx(context, 3.0f);
        outerRadius = innerRadius + RequestSigner.dpToPx(context, 1.5f);

        getItemHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Stores the lists and redraws. Nothing is drawn until seriesData is non-null, and displays
     * needs at least one entry per series.
     */
    public void setData(List<List<DataLineModel>> seriesData, List<DataDisplaysModel> displays) {
        this.seriesData = seriesData;
        this.displays = displays;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the default three colours without triggering a redraw.
     */
    public void setColor(int[] colors) {
        this.seriesColors = colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is textHeight plus 4dp; width is taken from the spec as given.
        setMeasuredDimension((int) viewWidth, (int) textHeight + RequestSigner.dpToPx(context, 4.0f));
    }

    /**
     * 绘制图例和文字
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seriesData == null) {
            return;
        }

        if (displays.size() < seriesData.size()) {
            //返回的数据量小于绘制量
            return;
        }
        //计算所有字符长度
        float itemCount = 0;
        float originX;
        float tmp;
        for (int index = 0; index < seriesData.size(); index++) {
            List<DataLineModel> list = seriesData.get(index);
            if (list == null || list.size() == 0 || list.get(0) == null || list.get(0).columnChartEnetity == null) {
                continue;
            }
            tmp = itemCount != 0 ? itemGap : 0.0f;
            String value = displays.get(index).value;
            itemCount += legendWidth + textGap + textPaint.measureText(value) + tmp;
        }
        originX = (viewWidth - itemCount) / 2.0f;
        // Series are drawn from last to first, so the last series sits leftmost. originX advances
        // by each item's full width plus itemGap.
        for (int index = seriesData.size() - 1; index >= 0; index--) {
            //判断没有数据时候不绘画
            List<DataLineModel> list = seriesData.get(index);
            if (list == null || list.size() == 0 || list.get(0) == null || list.get(0).columnChartEnetity == null) {
                continue;
            }
            if (index >= displays.size()) {
                //返回的数据分组量小于绘制量
                continue;
            }

            legendRect.left = originX;
            legendRect.right = legendRect.left + legendWidth;
            // The marker bar is placed halfway down the span of textHeight + 4px plus its own
            // thickness.
            legendRect.top = (textHeight + 4.0f + barThickness) / 2;
            legendRect.bottom = legendRect.top + barThickness;
            //画笔绘制长方形
            textPaint.setColor(seriesColors[index % seriesColors.length]);
            canvas.drawRect(legendRect, textPaint);

            //画笔绘制外圆
            textPaint.setColor(cardColor);
            canvas.drawCircle(legendRect.left + legendWidth / 2, legendRect.top + barThickness / 2, outerRadius, textPaint);
            //画笔绘制内圆
            textPaint.setColor(seriesColors[index % seriesColors.length]);
            canvas.drawCircle(legendRect.left + legendWidth / 2, legendRect.top + barThickness / 2, innerRadius, textPaint);


            String value = displays.get(index).value;
            textPaint.setColor(textColor);

            //字符串长度
            float stringWidth = textPaint.measureText(value);

            //字符串绘制
            canvas.drawText(value, legendRect.right + textGap, textHeight + 4.0f, textPaint);
            originX += legendWidth + textGap + stringWidth + itemGap;

        }
    }

    /**
     * textHeight is the rounded-up descent-to-top span of the text font plus 2px, halved.
     */
    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    /**
     * Only text and card colours are re-read; series colours stay as they are.
     */
    public void onEvent(SkinChangeEvent event) {
        //切换皮肤时更新文字颜色
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardColor = SkinManager.getInstance().getColor(R.color.sk_card_color);
        invalidate();
    }
}
