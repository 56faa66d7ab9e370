/*
 * Draws a transparent overlay for a candle chart: a dot on the time axis for each calendar event,
 * and for the selected event a leader line, a vertical bar and a stack of annotation boxes.
 * setmChart and setCalendarLights supply the state, and onDraw reads it on each redraw. drawLights
 * maps event timestamps to pixels through the chart's left-axis transformer and then calls
 * drawLightStar for the selected index. drawLightStar works out the geometry and the height of the
 * box stack. It then calls drawLightDetails once per item, which draws labels, effect chips, the
 * value row and rating stars.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.CalendarEffect;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.ChartItem;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.renderer3.ChartRenderer;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;

/**
 * Overlay that draws calendar event dots along the time axis and, for the selected event, a leader
 * line with a stack of annotation boxes.
 */
public class StarViews extends View {

    /**
     * When true, drawLights calls drawLightStar with isTop false, so the baseline from the time
     * axis to the event point is drawn as well.
     */
    public boolean showStarTop;

    /**
     * When true, drawLights calls drawLightStar with isTop true, which draws the annotation
     * without the baseline.
     */
    public boolean showStarBottom;


    /** 选中显示的数据项*/
    public int selectedIndex;

    /**
     * Halo radius shared by the axis dots and the selected point; drawLightStar also subtracts it
     * so the baseline stops at the top edge of the axis dot.
     */
    private float outerRadius;

    private float innerRadius;

    private Paint borderPaint;

    /**
     * Outer point radius of each rating star; starThickness is the inner radius that drawStarShape
     * alternates with.
     */
    private float starSize;

    private float starThickness;

    protected CandleChart chart;

    /**
     * Also passed to drawDot, which overwrites its colour and style on every dot drawn.
     */
    Paint labelPaint;

    /**
     * Base spacing unit (2dp); most vertical and horizontal offsets in the annotation layout are
     * multiples of it.
     */
    private float padding;

    /**标签之间的间距
     *
     */
    private float labelGap;

    // 控制是否绘制的标志位
    public boolean drawEnabled = true;

    /**
     * Nothing is drawn until this is set, because drawLights returns early while the chart is
     * null.
     */
    public void setmChart(CandleChart mChart) {
        this.chart = mChart;
    }


    public StarViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StarViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Converts all sizes from dp once, so changes to display density after construction are not
     * picked up.
     */
    public void initialize() {
        outerRadius = Utils2.convertDpToPixel(3.5f);
        innerRadius = Utils2.convertDpToPixel(2);

        starSize = Utils2.convertDpToPixel(5);
        starThickness = Utils2.convertDpToPixel(3);

        padding = Utils2.convertDpToPixel(2);
        labelGap = Utils2.convertDpToPixel(16);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.RED);
        labelPaint.setTextSize(Utils2.convertDpToPixel(14));

        borderPaint = new Paint();
    }

    /**
     * Each group is one event; the list index is what selectedIndex refers to, and the list is
     * held by reference, not copied.
     */
    private ArrayList<ChartGroup> calendarLights;

    public void setCalendarLights(ArrayList<ChartGroup> lights) {
        this.calendarLights = lights;
    }

    /**
     * 停止绘制
     */
    public void stopDrawing() {
        // postInvalidate can be called off the UI thread; the flag stays false until a caller sets
        // drawEnabled back, since nothing shown here resets it.
        drawEnabled = false;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLights(canvas);
    }


    /**
     * Returns without drawing if any input is missing or drawing was stopped, so drawLightStar can
     * assume chart and data set exist when reached from here.
     */
    public void drawLights(Canvas canvas){

        if (calendarLights == null || chart == null || chart.getCandleData() == null
                || chart.getCandleData().getDataSet() == null || !drawEnabled) {
            return;
        }

        MatrixHelper matrixHelper = chart.getTransformer(YAxis.AxisDependency.LEFT
        );
        // Holds x,y pairs for toPixels; only the x slots are filled, and the y slots stay 0 and
        // are ignored afterwards.
        float[] chartIndexPoints = new float[calendarLights.size() * 2];

        for (int i = 0; i < calendarLights.size(); i++) {
            chartIndexPoints[i * 2] = calendarLights.get(i).timestamp;
        }
        // Transforms in place, so after this call each even slot holds the screen x of that
        // event's timestamp.
        matrixHelper.toPixels(chartIndexPoints);

        for (int i = 0; i < calendarLights.size(); i++) {

            ChartGroup lightInfo = calendarLights.get(i);
            // Events with a negative type get no axis dot, though they can still be selected and
            // annotated by drawLightStar.
            if (lightInfo.type >= 0) {
                // 绘制标志点

                int colorLevel = Math.abs(lightInfo.type);

                // Every dot sits on the same line: the content rect bottom scaled by the data
                // set's barSpace.
                drawDot(canvas,
                        getLevelColor(colorLevel),
                        chartIndexPoints[i * 2],chart.getContentRect().bottom*chart.getCandleData().getDataSet().barSpace,
                        outerRadius,
                        innerRadius,
                        labelPaint);
            }
        }

        // 绘制选中项的标注（含基线）
        if (showStarTop)
            drawLightStar(canvas, selectedIndex,false);
        // 绘制选中项的标注（不含基线）
        if (showStarBottom)
            drawLightStar(canvas, selectedIndex,true);
    }

    /**
     * Any index past the end returns silently; the chart is not null-checked here, so callers must
     * have set it first.
     */
    public void drawLightStar(Canvas canvas, int index, boolean isTop) {
        if (calendarLights == null || calendarLights.size() == 0 || index > calendarLights.size() - 1)
            return;

        float lineLength;

        //基线画笔
        Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MatrixHelper matrixHelper = chart.getTransformer(YAxis.AxisDependency.LEFT
        );
        basePaint.setStrokeWidth(chart.getCandleData().getDataSet().getLineWidth());

        ChartGroup lightInfo = calendarLights.get(index);
        int baseColorValue = getLevelColor(Math.abs(lightInfo.type));
        // Alpha 76 of 255 is about 30% for the halo and baseline; 191 is about 75% for the leader
        // lines.
        int absColorValue = Color.argb(76, Color.red(baseColorValue), Color.green(baseColorValue), Color.blue(baseColorValue));
        int opacitycolorValue = Color.argb(191, Color.red(baseColorValue), Color.green(baseColorValue), Color.blue(baseColorValue));
        basePaint.setColor(opacitycolorValue);

        float[] point = new float[2];

        if (lightInfo.values == null) {
            point[0] = lightInfo.timestamp;
            point[1] = 0;
        } else {
            point[0] = lightInfo.values[0];
            point[1] = lightInfo.values[1];
        }
        // An event without values is placed at its timestamp; otherwise values[0] and values[1]
        // give the data coordinates.
        matrixHelper.toPixelsForMode(point, 403);

        //没有坐标值时，标志点放在时间轴上方
        if (lightInfo.values == null) {
            // The transformed y is replaced so a value-less event's point floats 20dp above the
            // time axis line.
            point[1] = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace - Utils2.convertDpToPixel(20);
        }

        //数据点到时间轴的距离
        float yAxPosition = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace - outerRadius;

        // Only the non-top variant draws the vertical baseline, from the axis dot up to the event
        // point.
        if (!isTop) {
            //绘制与X轴的基线
            ChartRenderer.drawLine(canvas, absColorValue, point[0], yAxPosition, point[0], point[1], chart.getCandleData().getDataSet(), true);
        }

        float contentWidth;
        // Before layout the width is 0, so an estimate derived from barWidth stands in for the
        // view width.
        if (getWidth() == 0) {
            contentWidth = chart.getCandleData().getDataSet().barWidth / 0.43f - AppUtils.dpToPx(getContext(), 24f);
        } else {
            contentWidth = getWidth();
        }

        //指示线长度+偏移量
        float lineOffset = 0;
        // The sign of lineOffset chooses which side the boxes go on, and its size chooses how far.
        // For a width of 800: x=600 gives -22dp and x=450 gives -5dp, so both lean left. x=350
        // gives +5dp and x=100 gives +22dp, so both lean right.
        if (point[0] > contentWidth / 2) {
            if (point[0] < contentWidth * 5 / 8) {
                lineOffset = -Utils2.convertDpToPixel(5);
            } else {
                lineOffset = -Utils2.convertDpToPixel(22);
            }
        } else if (point[0] > contentWidth * 3 / 8) {
            lineOffset = Utils2.convertDpToPixel(5);
        } else {
            lineOffset = Utils2.convertDpToPixel(22);
        }
        float point0X = point[0] + lineOffset;
        // The elbow goes up by |lineOffset| when the point is in the lower half of the view and
        // down otherwise, keeping the leader line inside the chart.
        float point0Y = point[1] > chart.getHeight() / 2 ? -Math.abs(lineOffset) : Math.abs(lineOffset);
        point0Y = point[1] + point0Y;

        //绘制两根指示线
        canvas.drawLine(point[0], point[1], point0X, point0Y, basePaint);
        // The second segment is horizontal and extends the same distance again, so the total
        // horizontal reach is twice lineOffset.
        float lineEndX = point0X + lineOffset;
        canvas.drawLine(lineEndX, point0Y, point0X, point0Y, basePaint);
        //绘制点
        basePaint.setColor(absColorValue);
        canvas.drawCircle(point[0], point[1], outerRadius, basePaint);
        basePaint.setColor(baseColorValue);
        canvas.drawCircle(point[0], point[1], innerRadius, basePaint);

        // 计算日期文本与详情文本的行高
        basePaint.setTextSize(Utils2.convertDpToPixel(9));
        Paint.FontMetrics fm = basePaint.getFontMetrics();
        // Half of the rounded text height, plus one. For example, descent-top = 12.3 gives ceil
        // 13, then (13+2)/2 = 7.5, which truncates to 7.
        int dateLineHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

        basePaint.setTextSize(Utils2.convertDpToPixel(11));
        fm = basePaint.getFontMetrics();
        int detailLineHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        // Block height for an item with exactly one label; any other label count, including zero,
        // uses the two-line height below.
        float oneLineText = Utils2.convertDpToPixel(26) + (padding / 2f + detailLineHeight) + dateLineHeight * 2;//单行标签的块高度
        float highTwoLineText = oneLineText + detailLineHeight + 1.5f * padding;//两行标签的块高度

        //获取底色的高度
        lineLength = 0;
        // Sums the same per-item adjustments that the drawing loop applies to boxHeight. Both
        // loops must change together or the side bar and boxes will not line up.
        for (int i = 0; i < lightInfo.items.size(); i++) {
            lineLength += lightInfo.items.get(i).labels.length == 1 ? oneLineText : highTwoLineText;

            if (lightInfo.items.get(i).dateText.contains("修正前")) {
                lineLength += dateLineHeight * 1f + padding * 3.5f;
            }
            if (lightInfo.items.get(i).effects.size() > 0) {
                lineLength += padding * 3.5f + dateLineHeight;
            }

            if (lightInfo.items.get(i).index !=0){//不是第一个注释块，降低块高度
                lineLength -= padding * 3f + dateLineHeight;
            }
        }
        // Adds one padding gap between consecutive boxes; a single item adds nothing.
        lineLength += (lightInfo.items.size() - 1) * padding;

        float leftStarX;
        if (lineOffset > 0) {
            leftStarX = lineEndX + Utils2.convertDpToPixel(3.5f);
        } else {
            leftStarX = lineEndX - Utils2.convertDpToPixel(3.5f);
        }
        // Centres the stack on the elbow, then keeps a 10px margin at the top.
        float star0Y = point0Y - lineLength / 2f; //标注区域顶部
        if (star0Y<10f){
            star0Y = 10f;
        }
        // The bottom clamp runs second, so if the stack is taller than the view minus 20px it wins
        // and the top can rise above 10px.
        if (star0Y>chart.getHeight()-lineLength-10f){
            star0Y = chart.getHeight()-lineLength-10f;
        }

        float star0Y1 = star0Y + lineLength;
        //绘制标注区域旁的竖线
        basePaint.setStrokeWidth(Utils2.convertDpToPixel(3));
        // The coloured bar spans the whole stack height, next to where the boxes start.
        canvas.drawLine(leftStarX, star0Y, leftStarX, star0Y1, basePaint);

        //标注区域的x坐标
        float boxX = lineOffset > 0 ? leftStarX + Utils2.convertDpToPixel(3.5f)
                : leftStarX - Utils2.convertDpToPixel(3.5f) - chart.getCandleData().getDataSet().barWidth;

        // 遍历每个区域
        for (int sv = 0; sv < lightInfo.items.size(); sv++) {
            // Each box is barWidth wide and sits right of the bar when lineOffset is positive, or
            // fully left of it otherwise.
            ChartItem item = lightInfo.items.get(sv);
            float boxHeight = item.labels.length == 1 ? oneLineText : highTwoLineText;
            if (item.dateText.contains("修正前")) {
                boxHeight = boxHeight + dateLineHeight * 1f + padding * 3.5f;
            }

            if (item.index != 0) {//不是第一个注释块，降低块高度
                boxHeight = boxHeight - dateLineHeight - padding * 3f;
            }
            if (item.effects.size() > 0) {
                boxHeight = boxHeight + (padding * 3.5f + dateLineHeight);
            }

            //累加前一块的高度，得到当前块的y坐标
            if (sv > 0) {
                // Moves the top down by the previous box's full height plus the gap, mirroring the
                // boxHeight rules applied to that item.
                ChartItem last = lightInfo.items.get(sv - 1);
                star0Y += (last.labels.length == 1 ? oneLineText : highTwoLineText) + padding;
                if (last.effects.size() > 0) {
                    star0Y += padding * 3.5f + dateLineHeight;
                }
                if (last.dateText.contains("修正前")) {
                    star0Y = star0Y + dateLineHeight + padding * 3.5f;
                }

                if (last.index != 0) {
                    star0Y = star0Y - dateLineHeight - padding * 3f;
                }
            }

            // Box fill comes from the data set's colorArray for this type level when one exists.
            basePaint.setColor(getCustomColor(Math.abs(lightInfo.type)));
            drawLightDetails(canvas, item, boxX, star0Y, detailLineHeight, dateLineHeight, boxHeight, basePaint);
        }
    }

    /**
     * 绘制每个区域的标注和内容
     * @param leftStarX，区域的x坐标
     * @param star0Y,区域的y坐标
     */
    public void drawLightDetails(Canvas canvas, ChartItem item,
                                 float leftStarX, float star0Y, float detailLineMaxHeight, float dateLineMaxHeight, float boxHeight, Paint paint) {
        // 区域大矩形块
        canvas.drawRect(leftStarX, star0Y, leftStarX + chart.getCandleData().getDataSet().barWidth, star0Y + boxHeight, paint);

        //标签文本
        paint.setTextSize(Utils2.convertDpToPixel(11));
        paint.setColor(chart.getCandleData().getDataSet().labelTextColor);
        // The first label baseline sits 4 paddings plus one line height below the box top, and
        // later labels add 2 paddings each.
        float startY = star0Y + padding * 4;
        for (int i = 0; i < item.labels.length; i++) {
            startY += detailLineMaxHeight;
            if (i > 0) {
                startY += padding * 2;
            }
            canvas.drawText(item.labels[i], leftStarX + padding, startY, paint);
        }
        // Leaves room for the chip row; its text baseline sits one line and 3 paddings below the
        // last label.
        startY = startY + (padding * 3 + dateLineMaxHeight);

        //有标签
        float lastEffectX = leftStarX;
        // Nonzero marks an inverted chip (filled border, white text), and 0 means an outlined chip
        // in the effect colour.
        int lastException = 0;
        for (int i = 0; i < item.effects.size(); i++) {
            CalendarEffect effect = item.effects.get(i);
            RectF labRecF = null;
            float effectDescWidth = 0;
            // Effect 1 and -1 get normal outlined chips; any other positive or negative value
            // inverts. Positive effects use getFillColor, negative ones use getFillAlpha as the
            // colour, and 0 uses the label text colour.
            if (effect.effect > 0) {
                //上升效果的标签
                borderPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
                if (effect.effect != 1) { // 反色
                    paint.setColor(Color.WHITE);
                    lastException = 1;
                } else {//正常色
                    paint.setColor(chart.getCandleData().getDataSet().getFillColor());
                    lastException = 0;
                }
            } else {
                if (effect.effect < 0) {
                    //下降效果标签
                    borderPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
                    if (effect.effect != -1) { // 反色
                        paint.setColor(Color.WHITE);
                        lastException = 1;
                    } else {//正常色
                        paint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
                        lastException = 0;
                    }
                } else {
                    //无效果标签
                    lastException = 0;
                    borderPaint.setColor(chart.getCandleData().getDataSet().labelTextColor);
                    paint.setColor(chart.getCandleData().getDataSet().labelTextColor);
                }
            }

            //第一个标签前下移并设置字号
            if (i == 0) {
                // The 9dp size set for the first chip stays in force for the rest of the loop.
                startY += padding * 0.5f;

                paint.setTextSize(Utils2.convertDpToPixel(9));
            }

            // 获取文本宽度
            String desc = effect.desc;
            // Each chip spans from padding to width+3 paddings past lastEffectX, and lastEffectX
            // then advances by width+5 paddings. That leaves a 3-padding gap between chips, 6px at
            // 2px padding.
            effectDescWidth = paint.measureText(desc);
            // 左上右下的上下边距一样
            labRecF = new RectF(lastEffectX + padding, startY - dateLineMaxHeight - 1.5f * padding, lastEffectX + padding + effectDescWidth + 2f * padding, startY + padding);

            borderPaint.setStyle(lastException != 0 ? Paint.Style.FILL : Paint.Style.STROKE);

            canvas.drawRoundRect(labRecF, padding, padding, borderPaint);

            //标签文本
            canvas.drawText(desc, labRecF.left + padding, labRecF.bottom - padding - Utils2.convertDpToPixel(0.5f), paint);

            //设置标签偏移
            lastEffectX += padding + effectDescWidth + padding * 4f;

        }

        // Moves past the chip row only when chips were drawn, matching the extra height reserved
        // for effects.
        if (item.effects.size() > 0) {
            startY += dateLineMaxHeight + padding * 3f;
        }


        //评级
        float star_padding = chart.getCandleData().getDataSet().barWidth;
        float leftPadding = padding;
        int c1 = Color.rgb(137, 137, 137);

        paint.setColor(c1);
        // fitTextSize returns a dp size that is converted here; the usable width is the box width
        // minus padding on both sides.
        paint.setTextSize(Utils2.convertDpToPixel(fitTextSize(paint, item, 9, (int)((int) chart.getCandleData().getDataSet().barWidth - 2.0f * leftPadding))));

        String startText = "前值:" + item.dateText;
        String expText = "预测值:" + item.changeText;
        String realText = "公布值:" + item.priceText;
        float nextX;
        // Only the first item in a group shows the previous, forecast and actual values. When the
        // date text holds the revised marker, the previous value takes its own line, and the other
        // two go on the next line.
        if (!item.dateText.contains("修正前")) {//常规评级

            if (item.index == 0) {
                paint.setTextAlign(Paint.Align.LEFT);

                float firstShowX = leftStarX + leftPadding;
                canvas.drawText(startText, firstShowX, startY, paint);

                // Each segment starts labelGap after the end of the one before, the same spacing
                // fitTextSize measured.
                nextX = firstShowX + (paint.measureText(startText) + labelGap); //第一段结束位置
                c1 = Color.rgb(71, 176, 24);
                paint.setColor(c1);
                canvas.drawText(expText, nextX, startY, paint);

                c1 = Color.rgb(226, 85, 52);
                paint.setColor(c1);
                canvas.drawText(realText, nextX + (paint.measureText(expText) + labelGap), startY, paint);
                startY += padding * 3f + dateLineMaxHeight ; //直接移到评级的y坐标
            }
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(chart.getCandleData().getDataSet().labelTextColor);
            canvas.drawText(item.extraText, leftStarX + leftPadding, startY, paint);

            // Stars start after the extra text; each star is 2·starSize+padding apart, so with 5dp
            // stars and 2dp padding the centres are 12dp apart.
            float starX = paint.measureText(item.extraText) + starSize + padding * 3f;

            // The first level stars are fully opaque (alpha 5·51 = 255), and the rest up to five
            // are grey. A level above 5 draws more than five filled stars.
            for (int i = 0; i < item.level; i++) {
                float starCX = leftStarX + starX + (starSize * 2f + padding) * i;
                float starCY = startY - dateLineMaxHeight / 2f;
                drawStarShape(canvas, getAlphaColor(5), starCX, starCY, starSize, starThickness, paint);
            }
            for (int i = item.level; i < 5; i++) {
                float starCX = leftStarX + starX + (starSize * 2f + padding) * i;
                float starCY = startY - dateLineMaxHeight / 2f;
                drawStarShape(canvas, Color.argb(102, 163, 175, 199), starCX, starCY, starSize, starThickness, paint);

            }

        } else {//存在修正前

            if (item.index == 0) {
                paint.setTextAlign(Paint.Align.LEFT);

                float firstShowX = leftStarX + leftPadding;
                canvas.drawText(startText, firstShowX, startY, paint);

                nextX = firstShowX + (paint.measureText(startText) + labelGap); //第一段结束位置
                // In this branch the forecast and actual values go one line lower, which uses the
                // extra height added for the revised marker.
                startY = startY + (padding * 3f + dateLineMaxHeight);
                c1 = Color.rgb(71, 176, 24);
                paint.setColor(c1);
                canvas.drawText(expText, nextX, startY, paint);

                c1 = Color.rgb(226, 85, 52);
                paint.setColor(c1);
                canvas.drawText(realText, nextX + (paint.measureText(expText) + labelGap), startY, paint);
                startY = startY + (padding * 3f + dateLineMaxHeight); //评级的y坐标
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(chart.getCandleData().getDataSet().labelTextColor);


            canvas.drawText(item.extraText, leftStarX + leftPadding, startY, paint);

            float starX = paint.measureText(item.extraText) + starSize + padding * 3;

            for (int i = 0; i < item.level; i++) {
                float starCX = leftStarX + starX + (starSize * 2 + padding) * i;
                float starCY = startY - dateLineMaxHeight / 2;
                drawStarShape(canvas, getAlphaColor(5), starCX, starCY, starSize, starThickness, paint);
            }
            for (int i = item.level; i < 5; i++) {
                float starCX = leftStarX + starX + (starSize * 2 + padding) * i;
                float starCY = startY - dateLineMaxHeight / 2;
                drawStarShape(canvas, Color.argb(102, 163, 175, 199), starCX, starCY, starSize, starThickness, paint);

            }

        }

    }



    /**
     * Levels 3, 4 and 5 have their own colours; every other level, including 0–2 and anything
     * above 5, gets the default.
     */
    int getLevelColor(int level) {
        if (level == 3) {
            return Color.rgb(71, 176, 24);
        }
        if (level == 4) {
            return Color.rgb(254, 173, 46);
        }
        if (level == 5) {
            return Color.rgb(243, 83, 46);
        }
        return Color.rgb(63, 151, 227);
    }

    /**
     * 画出顶点处的标志点
     * @param canvas
     * @param paintcolor 整点颜色
     * @param xPos x坐标
     * @param yPos y坐标
     * @param r1 整点标注点的边缘半径
     * @param r2 圆的半径
     * @param heighColorPaint 画笔
     */
    private void drawDot(Canvas canvas, int paintcolor, float xPos, float yPos, float r1, float r2, Paint heighColorPaint) {
        // Draws a 30%-alpha halo of radius r1, then a solid centre of radius r2, which is why r1
        // is expected to be larger.
        heighColorPaint.setColor(Color.argb(76, Color.red(paintcolor), Color.green(paintcolor), Color.blue(paintcolor)));
        heighColorPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(xPos, yPos, r1, heighColorPaint);
        //背景整点
        heighColorPaint.setColor(paintcolor);
        canvas.drawCircle(xPos, yPos, r2, heighColorPaint);
    }

    /**
     * 适配文字长度
     * @param lab 画笔
     * @param item 标注数据
     * @param startSize 起始字号
     * @param canSpaceWidth 可用宽度
     * @return 能放下文本的字号，都放不下时返回起始字号
     */
    private float fitTextSize(Paint lab, ChartItem item, int startSize, int canSpaceWidth) {
        float overallWidth;
        // Tries sizes from startSize down to 1dp and returns the first whose full value row is
        // narrower than the space. The paint is left at the last size it tried.
        for (int i = startSize; i > 0; i--) {
            lab.setTextSize(Utils2.convertDpToPixel(i));
            overallWidth = labelGap * 2f + lab.measureText("前值:" + item.dateText + "预测值:" + item.changeText + "公布值:" + item.priceText);
            if (overallWidth < canSpaceWidth) {
                return i;
            }
        }
        return startSize;
    }

    /**
     * 获取重要性等级对应的颜色
     * @param level 重要性等级
     * @return 颜色值
     */
    int getCustomColor(int level) {
        // Level n uses colorArray[n-1] when the array has at least n entries. Otherwise alpha
        // scales by 51 per level, so level 0 is transparent and level 5 is opaque.
        if (level >= 1 && chart.getCandleData().getDataSet().colorArray.length >= level) {
            return chart.getCandleData().getDataSet().colorArray[level - 1];
        } else {
            return Color.argb(level * 51, 254, 191, 46);
        }
    }

    /**
     * Same tint as the getCustomColor fallback; level 5 gives alpha 255.
     */
    int getAlphaColor(int level) {
        return Color.argb(level * 51, 254, 191, 46);
    }

    private void drawStarShape(Canvas canvas, int paintcolor, float cx, float cy, float r1, float r2, Paint paint) {
        Path path = new Path();
        paint.setColor(paintcolor);
        paint.setStyle(Paint.Style.FILL);
        double angle = -Math.PI / 2;
        // Ten vertices at 36° apart, starting straight up at -π/2 and alternating between outer
        // radius r1 and inner radius r2, give a five-pointed star.
        float step = 0.62831855f; // 步长，2π/10
        boolean o = true;
        for (int i = 0; i < 10; i++) {
            float r = o ? r1 : r2;
            if (i == 0) {
                path.moveTo((float) (Math.cos(angle) * r) + cx, (float) (Math.sin(angle) * r) + cy);
            } else {
                path.lineTo((float) (Math.cos(angle) * r) + cx, (float) (Math.sin(angle) * r) + cy);
            }
            angle += step;
            o = !o;
        }
        // The path is never closed explicitly, but a filled path is closed implicitly, so the last
        // inner vertex joins back to the first point.
        canvas.drawPath(path, paint);
    }
}
