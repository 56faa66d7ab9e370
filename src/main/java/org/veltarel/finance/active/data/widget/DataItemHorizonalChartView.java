/*
 * Draws a horizontal bar chart. Each row shows a left label (a "from～to" range or a plain value),
 * a bar with a rounded end whose length is a percentage, and the percentage text. setData measures
 * the labels, finds the selected row by matching the given interval against each range, and picks
 * a fixed height from the row count. onMeasure then derives the bar extents from the width through
 * computeLayout, and onDraw lays out the rows from those values. Colors come from SkinManager and
 * are refreshed by EventBus skin-change events while the view is registered.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.HorizonalChartModule;
import org.veltarel.finance.util.RequestSigner;
/**
 * 横向条形图
 * 兼容不同个数据源
 */
public class DataItemHorizonalChartView extends View {
    private Context context;
    private List<HorizonalChartModule> modules;
    /**
     * Set by findSelectedIndex. For range rows, onDraw compares each row index against it: lower
     * indices are green, the equal index is blue and higher indices are red. Rows that are not
     * ranges ignore it and are always blue.
     */
    private int selectedIndex = -1;//选中索引，默认全是红色

    private Paint labelPaint;//文字画笔
    private Paint valuePaint;//数字的文字画笔
    private Paint barPaint;//条形画笔

    private int textColor;
    private int valueColor;
    private int redColor;
    private int greenColor;
    private int blueColor;//选择区域的颜色
    private int labelTextSize;//字体大小
    private int valueTextSize;//数字的字体大小
    private float barHeight;//条形的高度
    private float itemGap;//每条条目的间距
    private float bottomPadding;//最底部的整个padding值
    private float textHeight;
    private float barMaxWidth;//条形可以占据的最大像素 = 整体宽度-label的宽度-百分比数据label宽度
    /**
     * Filled by computeLayout with the bar start, the bar end at 100%, and the midpoint between
     * them.
     */
    private float[] tickPositions = new float[3];//刻度的坐标
    private String[] tickLabels = new String[]{"0", "50%", "100%"};//刻度文字
    private float subTextHeight;
    /**
     * Zero until setData runs. While it is zero, onMeasure falls back to totalHeight plus 5dp.
     */
    private float fixedHeight;//根据条目个数确定的固定高度

    private float maxLabelWidth;//左侧显示文字的最大宽度
    private float contentHeight;//内容的绘制高度
    private float barStartX;//bar绘制的开始的x轴的坐标：即label文字的最大宽度+文字与图形的间距
    private int labelGap;//文字和图形的间距
    private int totalHeight;//总体高度
    private Path barPath;//柱子的path路径
    RectF barRect, arcRect;//矩形rect和弧形rect

    private int contentWidth;//内容的宽度

    //分割线的颜色
    private int dividerColor;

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
        // Registration lets EventBus call onEvent(SkinChangeEvent) when the theme changes.
        EventBus.getDefault().register(this);
        this.context = context;
        blueColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        if (!SkinManager.getInstance().isExternalSkin()) {
            textColor = Color.parseColor("#BF1c2d41");
            valueColor = Color.parseColor("#F0F0F0");
            dividerColor = Color.parseColor("#F0F0F0");
        } else {
            textColor = Color.parseColor("#A6F1F2F7");
            valueColor = Color.parseColor("#212326");
            dividerColor = Color.parseColor("#212326");
        }
        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);

        labelTextSize = RequestSigner.dipToPx(context, 13);
        valueTextSize = RequestSigner.dipToPx(context, 10);
        labelGap = RequestSigner.dipToPx(context, 10);//文字和图形的间距
        itemGap = RequestSigner.dipToPx(context, 4);
        barHeight = RequestSigner.dipToPx(context, 9);
        bottomPadding = RequestSigner.dipToPx(context, 3);//整体最底部的图形和容器距离
        // initPaints needs the colors and sizes set above. computeTextHeight reads labelPaint's
        // metrics, so it must run after initPaints.
        initPaints();
        computeTextHeight();//计算一次文字的高度
    }

    private void initPaints() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(labelTextSize);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueTextSize);

        barRect = new RectF();
        arcRect = new RectF();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setAntiAlias(true);
        barPath = new Path();
    }


    /**
     * 计算文字的最大宽度
     */
    private float measureMaxLabelWidth(List<HorizonalChartModule> modules) {
        // Range rows are measured as the trimmed "from～to" string and other rows by their value.
        // Null rows, range rows without a range, and empty values are skipped. The result is the x
        // where onDraw right-aligns every label.
        float width = 0;
        float tempWidth = 0;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i) == null) {//非法性校验
                continue;
            }

            if (modules.get(i).isRange == 1) {
                if (modules.get(i).range == null) {
                    continue;
                } else {
                    HorizonalChartModule.Rang rang = modules.get(i).range;

                    if (!TextUtils.isEmpty(rang.from) && !TextUtils.isEmpty(rang.to)) {
                        String s = "" + rang.from.trim() + "～" + rang.to.trim();
                        tempWidth = labelPaint.measureText(s);
                    }
                }
            } else {
                if (TextUtils.isEmpty(modules.get(i).value)) {
                    continue;
                } else {
                    tempWidth = labelPaint.measureText(modules.get(i).value);
                }
            }

            if (tempWidth > width) {
                width = tempWidth;
            }
        }
        return width;
    }

    /**
     * 计算文字的高度，只计算一次
     */
    private void computeTextHeight() {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Half of the rounded-up descent-to-top span plus 2. For example, a span of 15.3px gives
        // (16 + 2) / 2 = 9. onDraw uses it as each row's baseline offset and as part of the row
        // pitch.
        textHeight = (float) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
    }

    /**
     * 计算bar的最大宽度和刻度的坐标
     */
    private void computeLayout() {
        //整体的宽度-（右侧可以能出现的百分比文字宽度）
        barMaxWidth = contentWidth - labelPaint.measureText("(当前)100.0%") - barStartX - labelGap;

        // barMaxWidth reserves room for the widest right-hand text, "(当前)100.0%", plus labelGap,
        // so a full bar's percentage still fits inside contentWidth. The ticks hold the bar start,
        // its 100% end and the midpoint.
        tickPositions[0] = barStartX;
        tickPositions[2] = barStartX + barMaxWidth;
        tickPositions[1] = (tickPositions[2] + tickPositions[0]) / 2;
    }

    /**
     * 显示数据
     *
     * @param value   选中的当前值的区间,如5~20
     */
    public void setData(List<HorizonalChartModule> modules, String value) {
        // A null list keeps the previous data and layout in place.
        if (modules == null) {
            return;
        }
        this.modules = modules;
        // Reset on every call because the default case below widens it to 11dp. Without the reset,
        // a 3-row list shown after a 5-row list would keep the wider gap.
        itemGap = RequestSigner.dipToPx(context, 4);
        // Up to three rows get fixed heights of 34, 56 or 78 dp. More rows get 20dp each, so 5
        // rows give 100dp. An empty list takes the default branch and gets 0, which makes
        // onMeasure use the computed totalHeight instead.
        switch (modules.size()) {
            case 1:
                fixedHeight = RequestSigner.dipToPx(context, 34);
                break;
            case 2:
                fixedHeight = RequestSigner.dipToPx(context, 56);
                break;
            case 3:
                fixedHeight = RequestSigner.dipToPx(context, 78);
                break;
            default:
                itemGap = RequestSigner.dipToPx(context, 11);
                fixedHeight = RequestSigner.dipToPx(context, 20) * modules.size();
                break;

        }

        maxLabelWidth = measureMaxLabelWidth(modules);//计算label的文字的最大宽度
        // Bars start 5dp to the right of the widest label. Labels end at maxLabelWidth, so this
        // leaves that gap between the text and the bar.
        barStartX = maxLabelWidth + RequestSigner.dipToPx(context, 5);

        // Cleared first, so a value that is empty or matches no row leaves nothing selected
        // instead of keeping the previous selection.
        selectedIndex = -1;
        findSelectedIndex(modules, value);//根据range对比找到选中项的索引
        computeHeight();

        // The height depends on the row count, so a new layout pass is needed and not only a
        // redraw.
        requestLayout();
        invalidate();

    }

    /**
     * 从里面数据与选中的值比较获取对应的索引
     * 此时就是按区间比对
     */
    private void findSelectedIndex(List<HorizonalChartModule> modules, String values) {
        if (modules == null) {
            return;
        }

        if (TextUtils.isEmpty(values)) {
            return;
        }

        // The value is split on the ASCII "~": for "5~20", from is 5 and to is 20. If there is no
        // second part, the method returns early.
        String[] temp = values.split("~");
        if (temp.length < 2) {
            return;
        }
        float from = NumberUtils.parseNumber(temp[0]);
        float to = NumberUtils.parseNumber(temp[1]);

        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i) == null) {
                continue;
            }
            if (modules.get(i).isRange == 0) {
                continue;
            }
            if (modules.get(i).range == null) {
                continue;
            }

            // The first range row that fully contains the interval wins. For "5~20", a row with
            // range 0 to 30 matches because 5 >= 0 and 20 <= 30, and later rows are not checked.
            if (from >= NumberUtils.parseNumber(modules.get(i).range.from)) {//选中的区间在该range内
                if (to <= NumberUtils.parseNumber(modules.get(i).range.to)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

    }

    /**
     * Rows are textHeight tall with itemGap between them. The value text height and bottomPadding
     * are added to form totalHeight, which onMeasure uses only when fixedHeight is 0.
     */
    protected void computeHeight() {
        if (modules == null) {
            return;
        }

        //内容的高度
        contentHeight = (int) (textHeight * modules.size() + itemGap * (modules.size() - 1));

        //文字的高度
        Paint.FontMetrics fm2 = valuePaint.getFontMetrics();
        subTextHeight = (float) ((Math.ceil(fm2.descent - fm2.top) + 2) / 2);

        totalHeight = (int) (contentHeight + subTextHeight + bottomPadding);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // contentWidth excludes the horizontal padding and feeds computeLayout below, so the bar
        // extents follow every measure pass.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // With a fixed height, totalHeight is overwritten to match it. This makes the centring
        // offset in onDraw and drawDivider zero.
        if (fixedHeight != 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) fixedHeight);
            totalHeight = (int) fixedHeight;
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight + RequestSigner.dipToPx(context, 5));
        }
        computeLayout();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (modules == null) {
            return;
        }
        // labelPaint's color is reapplied on every frame, so a textColor change from onEvent shows
        // on the next draw.
        labelPaint.setColor(textColor);

        float y = (totalHeight - fixedHeight) / 2;//整体图表居中
        // The spare vertical space is split evenly above and below the block of bars. For 2 rows
        // in 56dp with 9dp bars and a 4dp gap, the offset is (56 - 22) / 2 = 17dp.
        float gap = (fixedHeight - (barHeight * modules.size() + itemGap * (modules.size() - 1))) / 2;//居中的余量
        y += gap;
        HorizonalChartModule sModel;
        for (int i = 0; i < modules.size(); i++) {
            // Each row after the first moves down by itemGap plus textHeight. y is the row's top,
            // and y + textHeight is both its text baseline and its bar bottom.
            if (i > 0) {
                y += (itemGap + textHeight);
            }

            sModel = modules.get(i);

            if (sModel == null) {
                continue;
            }

            // Labels are drawn right-aligned at maxLabelWidth, so every label ends at the same x
            // next to the bars.
            labelPaint.setTextAlign(Paint.Align.RIGHT);

            if (sModel.isRange == 1) {
                if (i == selectedIndex) {
                    barPaint.setColor(blueColor);
                } else if (i < selectedIndex) {
                    barPaint.setColor(greenColor);
                } else {
                    barPaint.setColor(redColor);
                }

                if (sModel.range != null) {
                    if (!TextUtils.isEmpty(sModel.range.from) && !TextUtils.isEmpty(sModel.range.to)) {
                        canvas.drawText(sModel.range.from.trim() + "～" + sModel.range.to.trim(), maxLabelWidth, y + textHeight, labelPaint);
                    }
                }
            } else {
                barPaint.setColor(blueColor);
                if (!TextUtils.isEmpty(sModel.value)) {
                    canvas.drawText(sModel.value.trim(), maxLabelWidth, y + textHeight, labelPaint);
                }
            }

            barRect.left = barStartX;
            barRect.top = y + textHeight - barHeight - 1;
            // The trimmed string without '%' is written back into the model, so later draws and
            // the value text below read the bare number.
            sModel.yData = sModel.yData.trim();
            if (sModel.yData.contains("%")) {
                sModel.yData = sModel.yData.replace("%", "");
            }
            // The bar covers a share of barMaxWidth minus half the bar height, which leaves room
            // for the round cap. For "40%" with barMaxWidth 200 and barHeight 9, the length is 0.4
            // × 195.5 = 78.2px.
            barRect.right = barStartX + NumberUtils.parseNumber(sModel.yData) * 0.01f * (barMaxWidth - barHeight / 2);
            barRect.bottom = y + textHeight;

            // The path runs up the left edge and along the top. arcTo then adds a half circle that
            // starts at the top (-90°) and sweeps 180° to the bottom, giving a rounded right end,
            // and the last line returns to the start.
            barPath.moveTo(barRect.left, barRect.bottom);
            barPath.lineTo(barRect.left, barRect.top);
            barPath.lineTo(barRect.right, barRect.top);

            arcRect.left = barRect.right - barHeight / 2 + RequestSigner.dipToPx(context, 1);
            arcRect.top = barRect.top;
            arcRect.bottom = barRect.bottom;
            arcRect.right = barRect.right + barHeight / 2;

            barPath.arcTo(arcRect, -90, 180);
            barPath.lineTo(barRect.left, barRect.bottom);

            canvas.drawPath(barPath, barPaint);

            // Reset after drawing so the next row's path does not include this one.
            barPath.reset();

            // Percentages are left-aligned just past the round cap, with labelGap in between.
            labelPaint.setTextAlign(Paint.Align.LEFT);

            if (i == selectedIndex) {
                canvas.drawText("(当前)" + sModel.yData + "%", barRect.right + barHeight / 2 + labelGap, y + textHeight, labelPaint);
            } else {
                canvas.drawText(sModel.yData + "%", barRect.right + barHeight / 2 + labelGap, y + textHeight, labelPaint);

            }
        }

        // Drawn after all rows using barPaint, which receives the divider color and a 1dp stroke.
        // Each row sets barPaint's color again before it is used.
        drawDivider(canvas, barPaint);
    }

    /**
     * 进行主题切换的时候刷新view
     */
    public void onEvent(SkinChangeEvent event) {
        // Updates the cached colors and schedules a redraw with postInvalidate, which may be
        // called off the UI thread. Paint sizes and layout stay as they were.
        if (!SkinManager.getInstance().isExternalSkin()) {
            textColor = Color.parseColor("#BF1c2d41");
            valueColor = Color.parseColor("#F0F0F0");
            dividerColor = Color.parseColor("#F0F0F0");
        } else {
            textColor = Color.parseColor("#A6F1F2F7");
            valueColor = Color.parseColor("#212326");
            dividerColor = Color.parseColor("#212326");
        }
        blueColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);

        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach has unregistered the view. The check skips registration
        // while the registration from init is still active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 绘制条形起始处的分割线
     */
    private void drawDivider(Canvas canvas, Paint linePaint) {
        linePaint.setStrokeWidth(RequestSigner.dipToPx(context, 1));
        linePaint.setColor(dividerColor);
        // The divider runs vertically at barStartX across the fixed-height block and is centred
        // the same way as the rows.
        canvas.drawLine(barStartX, (totalHeight - fixedHeight) / 2, barStartX, (totalHeight + fixedHeight) / 2, linePaint);
    }

}
