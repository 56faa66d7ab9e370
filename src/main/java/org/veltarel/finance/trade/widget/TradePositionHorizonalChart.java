/*
 * Draws a fixed 80×20 dp rounded bar with a small arrow under it, filled with one of four
 * gradients chosen by a position percent, and writes the percent on the bar. setValues clamps the
 * percent to 0–1 and picks the gradient and arrow alignment. It then moves the view inside its
 * ConstraintLayout parent so that the arrow points at that percent's spot along the screen width.
 * The gradients are built once, in the constructor, from fixed dp sizes rather than from the
 * laid-out view size. The view's layout params must be ConstraintLayout.LayoutParams, because
 * updateLayoutParams casts them.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 功能描述：仓位数据显示的View,0-0.25呈现蓝色，0.25-0.5绿色，0.5-0.75黄色，0.75-1红色
 */

public class TradePositionHorizonalChart extends View {

    private LinearGradient blueGradient;
    private LinearGradient greenGradient;
    private LinearGradient yellowGradient;
    private LinearGradient redGradient;
    //控件的高度，宽度
    private float chartHeight;
    private float chartWidth;
    private Paint fillPaint;
    private Paint textPaint;
    //显示的矩形区域
    private RectF barRect;
    /**
     * Same width as barRect but extended down by the arrow height, so one gradient fill covers
     * both the bar and the arrow.
     */
    private RectF glowRect;
    //当前值的百分比
    private float percent;

    private LinearGradient currentGradient;
    //蓝色，绿色，黄色，红色四组渐变色
    int[] blueColors = new int[2];
    int[] greenColors = new int[2];
    int[] yellowColors = new int[2];
    int[] redColors = new int[2];

    /**
     * 0 is blue, 1 green, 2 yellow and 3 red. It starts at 0, so the constructor's updateGradient
     * selects blue before any value is set.
     */
    private int gradientIndex;

    private float arrowWidth;
    private float arrowHeight;
    //Rect的圆角大小
    private float radius;
    private Path path;

    private String label;
    private Context context;
    //箭头的对齐方式，0代表左对齐，1代表居中对齐，2代表右对齐
    private float arrowAlign;
    //左右箭头的偏移量
    private float arrowInset;
    //矩形的文字颜色
    private int textColor;

    public TradePositionHorizonalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimens();
        initPaint();
        initGradients();
        updateGradient();
    }

    private void initDimens() {
        barRect = new RectF();
        chartHeight = RequestSigner.dpToPx(context, 20);
        chartWidth = RequestSigner.dpToPx(context, 80);
        // Arrow: 6 dp wide and 4 dp tall, with its centre kept 6 dp plus half its width from the
        // bar edge when aligned left or right.
        arrowHeight = RequestSigner.dpToPx(context, 4);
        arrowInset = RequestSigner.dpToPx(context, 6);
        arrowWidth = RequestSigner.dpToPx(context, 6);
        barRect.left = 0;
        barRect.right = barRect.left + chartWidth;
        barRect.top = 0;
        barRect.bottom = barRect.top + chartHeight;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowRect = new RectF();
        path = new Path();
        glowRect.left = barRect.left;
        glowRect.right = barRect.right;
        glowRect.top = barRect.top;
        radius = RequestSigner.dpToPx(context, 1);
        glowRect.bottom = barRect.bottom + arrowHeight;

        //设置四个渐变色区域
        blueColors[0] = getResources().getColor(R.color.bra_blue_gradient_end);
        blueColors[1] = getResources().getColor(R.color.bra_blue_gradient_start);

        greenColors[0] = getResources().getColor(R.color.bra_green_gradient_end);
        greenColors[1] = getResources().getColor(R.color.bra_green_gradient_start);

        yellowColors[0] = getResources().getColor(R.color.bra_yellow_gradient_end);
        yellowColors[1] = getResources().getColor(R.color.bra_yellow_gradient_start);

        redColors[0] = getResources().getColor(R.color.bra_red_gradient_end);
        redColors[1] = getResources().getColor(R.color.bra_red_gradient_start);
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initGradients() {
        // Each gradient runs diagonally from glowRect's top-left corner to its bottom-right
        // corner, from index 0 to index 1 of its colour array.
        blueGradient = new LinearGradient(glowRect.left, glowRect.top,
                glowRect.right, glowRect.bottom, blueColors, null, Shader.TileMode.MIRROR);
        greenGradient = new LinearGradient(glowRect.left, glowRect.top,
                glowRect.right, glowRect.bottom, greenColors, null, Shader.TileMode.MIRROR);
        yellowGradient = new LinearGradient(glowRect.left, glowRect.top,
                glowRect.right, glowRect.bottom, yellowColors, null, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(glowRect.left, glowRect.top,
                glowRect.right, glowRect.bottom, redColors, null, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(glowRect.left, glowRect.top,
                glowRect.right, glowRect.bottom, redColors, null, Shader.TileMode.MIRROR);
    }

    public void setValues(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        this.percent = percent;

        // The label is percent × 100 passed to NumberFormatter, followed by a percent sign.
        label = NumberFormatter.format(percent * 100f, 0, false) + "%";
        arrowAlign = 1;
        //在0-1的区间里，中间部分有四个等分，显示不同的颜色区域
        if (percent <= 0.25) {
            if (percent <= 0.125) {
                arrowAlign = 0;
            } else {
                arrowAlign = 1;
            }
            gradientIndex = 0;
        } else if (percent <= 0.5) {
            gradientIndex = 1;
        } else if (percent <= 0.75) {
            gradientIndex = 2;
        } else {
            if (percent >= 0.875) {
                arrowAlign = 2;
            } else {
                arrowAlign = 1;
            }
            gradientIndex = 3;
        }
        updateGradient();
        updateLayoutParams();
        invalidate();
    }

    private void updateLayoutParams() {
        float l_left = RequestSigner.dpToPx(context, 3);
        float l_right = RequestSigner.dpToPx(context, 3);
        float p_left = RequestSigner.dpToPx(context, 12);
        float p_right = RequestSigner.dpToPx(context, 12);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        // maxWidth is the screen width less 16 dp and the two 12 dp paddings. For example, at 1080
        // px and density 3 it is about 1080 − 48 − 72 = 960 px.
        float maxWidth = screenWidth - RequestSigner.dpToPx(context, 12 + 4) - p_left - p_right;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (this.percent <= 0.125) { //靠左
            // In ConstraintLayout params, 0 is the parent id and −1 means unset, so this anchors
            // the view's left edge to the parent's left edge and drops any right anchor.
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = -1;
            // The 3 dp margin plus the arrow's 9 dp offset from the bar edge add up to the 12 dp
            // of p_left, so the arrow lands at p_left + maxWidth × percent. For example, 0.1 gives
            // 9 + 96 px of margin, and the arrow sits at 9 + 96 + 27 = 132 = 36 + 96.
            layoutParams.leftMargin = (int) (l_left + maxWidth * this.percent);
        } else if (this.percent >= 0.875) { //靠右
            layoutParams.leftToLeft = -1;
            layoutParams.rightToRight = 0;
            layoutParams.leftMargin = 0;
            // The mirror of the left case, measured from the parent's right edge.
            layoutParams.rightMargin = (int) (l_right + maxWidth * (1 - this.percent));
        } else { //中间部分
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = -1;
            // Subtracting half the bar width centres the bar on p_left + maxWidth × percent. For
            // example, 0.5 gives 36 + (480 − 120) = 396 px, so the centre is at 396 + 120 = 516 =
            // 36 + 480.
            layoutParams.leftMargin = (int) (p_left + (maxWidth * this.percent - this.chartWidth / 2));
        }
        setLayoutParams(layoutParams);
    }

    public void updateGradient() {
        // The text colour is the same for all four gradients.
        textColor = Color.parseColor("#ffffff");
        switch (gradientIndex) {
            case 0:
                currentGradient = blueGradient;
                break;
            case 1:
                currentGradient = greenGradient;
                break;
            case 2:
                currentGradient = yellowGradient;
                break;
            case 3:
                currentGradient = redGradient;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when no gradient has been selected.
        if (this.chartWidth == 0 || currentGradient == null) return;
        fillPaint.setShader(currentGradient); //设置渐变

        path.reset();
        // The path is the bar outline plus the arrow triangle; clipping to it limits the gradient
        // fill to that shape.
        path.addRoundRect(barRect, radius, radius, Path.Direction.CW);

        float arrowFrom = 0;
        if (arrowAlign == 0) { //靠左
            arrowFrom = arrowInset + arrowWidth / 2;
        } else if (arrowAlign == 1) { //居中
            arrowFrom = (barRect.right + barRect.left) / 2;
        } else { //居右
            arrowFrom = barRect.right - arrowInset - arrowWidth / 2;
        }

        path.moveTo(arrowFrom - arrowWidth / 2, barRect.bottom);
        path.lineTo(arrowFrom, barRect.bottom + arrowHeight);
        path.lineTo(arrowFrom + arrowWidth / 2, barRect.bottom);
        path.close();

        canvas.clipPath(path);

        canvas.drawRoundRect(glowRect, radius, radius, fillPaint);

        textPaint.setColor(textColor);
        //获取文字对齐的高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.top;
        float tmpT = fontMetrics.bottom;

        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is centred vertically in the bar using the same top/bottom metric formula as
        // the tag chips, and centred horizontally through Align.CENTER.
        int textY = (int) (barRect.centerY() - fontTotalHeight / 2 - tmpT / 2);
        // The percent label is drawn after a fixed caption.
        canvas.drawText("仓位：" + label, barRect.centerX(), textY, textPaint);
    }

    protected float dpToPx(float dp) {
        // Because the result is a float, the +0.5 is kept. For example, 12 dp at density 3 gives a
        // text size of 36.5.
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

}
