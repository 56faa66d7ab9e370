/*
 * Draws a position badge: a small left-pointing arrow joined to a rounded bar filled with a colour
 * gradient, with the text 当前仓位： and a percentage centred on the bar. setValues clamps the
 * fraction, builds the percentage text, picks one of four prebuilt gradients by quarter and
 * recomputes the width from the text, then requests layout and a redraw. onMeasure reports that
 * width and a fixed 20dp height, and onDraw reads the same fields, so width, gradient and text
 * change together through setValues.
 */
package org.veltarel.finance.person.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.util.RequestSigner;

public class TradePositionGradientView extends View {

    //控件的宽度
    private float viewWidth;
    //控件的高度
    private float viewHeight;
    //箭头的宽度
    private float arrowWidth;
    //箭头的高度
    private float arrowHeight;
    //文本显示和箭头之间的距离
    private float textPadding;
    //柱子部分的矩形
    private RectF barRect;
    private Paint fillPaint;
    private Path barPath;
    // 圆角半径
    private float cornerRadius;
    // 用于设置渐变色的矩形
    private RectF gradientRect;
    private Paint textPaint;
    // 设置文本内容
    private String valueText = "0%";
    private float value;
    //当前的渐变色
    private LinearGradient currentGradient;
    //定义蓝色渐变
    private LinearGradient blueGradient;
    //定义绿色渐变
    private LinearGradient greenGradient;
    //定义黄色渐变
    private LinearGradient yellowGradient;
    //定义红色渐变
    private LinearGradient redGradient;
    //渐变色的颜色值
    int[] blueColors = new int[2];
    int[] greenColors = new int[2];
    int[] yellowColors = new int[2];


    int[] redColors = new int[2];
    //当前需要显示的渐变色的索引
    private int gradientIndex;
    //当前文本的颜色
    private int textColor;
    private Context context;

    public TradePositionGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Order matters here: the gradients need gradientRect and the colour arrays from
        // initSizes, and updateWidth needs textPaint from initPaint. Because valueText starts as
        // 0%, the initial width fits that text.
        initSizes();
        initPaint();
        initGradients();
        selectGradient();
        updateWidth();
    }

    private void initSizes() {
        barRect = new RectF();
        viewHeight = RequestSigner.dp2px(context, 20);
        viewWidth = RequestSigner.dp2px(context, 80);
        arrowWidth = RequestSigner.dp2px(context, 5);
        textPadding = RequestSigner.dp2px(context, 8);
        arrowHeight = RequestSigner.dp2px(context, 10);
        barRect.left = 0;
        barRect.right = barRect.left + viewWidth;
        barRect.top = 0;
        barRect.bottom = barRect.top + viewHeight;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientRect = new RectF();
        barPath = new Path();
        gradientRect.left = barRect.left;
        gradientRect.right = barRect.right;
        gradientRect.top = barRect.top;
        cornerRadius = RequestSigner.dp2px(context, 1);
        gradientRect.bottom = barRect.bottom + arrowWidth;

        blueColors[1] = getResources().getColor(R.color.bra_blue_gradient_end);
        blueColors[0] = getResources().getColor(R.color.bra_blue_gradient_start);
        greenColors[1] = getResources().getColor(R.color.bra_green_gradient_end);
        greenColors[0] = getResources().getColor(R.color.bra_green_gradient_start);
        yellowColors[1] = getResources().getColor(R.color.bra_yellow_gradient_end);
        yellowColors[0] = getResources().getColor(R.color.bra_yellow_gradient_start);
        redColors[1] = getResources().getColor(R.color.bra_red_gradient_end);
        redColors[0] = getResources().getColor(R.color.bra_red_gradient_start);

    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimension(R.dimen.public_sub_text));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 初始化LinearGradient
     **/
    private void initGradients() {
        // Each gradient runs diagonally across gradientRect at its initial 80dp width. The
        // gradients are never rebuilt, so on a wider bar the colours past that point repeat
        // reflected under MIRROR tiling.
        blueGradient = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, blueColors, null, Shader.TileMode.MIRROR);
        greenGradient = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, greenColors, null, Shader.TileMode.MIRROR);
        yellowGradient = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, yellowColors, null, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, redColors, null, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, redColors, null, Shader.TileMode.MIRROR);
    }

    /**
     * 设置值
     */
    public void setValues(float value) {
        // Out-of-range input is clamped to 0..1 first, so -0.2 shows 0% and 1.4 shows 100%.
        if (value < 0) {
            value = 0;
        } else if (value > 1) {
            value = 1;
        }
        this.value = value;
        valueText = NumberFormatter.format(this.value * 100, 0) + "%";
        // Upper bounds are inclusive. For example, 0.25 stays blue, 0.3 (text 30%) is green, 0.5
        // is green, 0.75 is yellow, and anything above 0.75 is red.
        if (value <= 0.25)
            gradientIndex = 0;
        else if (value <= 0.5)
            gradientIndex = 1;
        else if (value <= 0.75)
            gradientIndex = 2;
        else
            gradientIndex = 3;

        selectGradient();
        updateWidth();
        invalidate();
    }

    /**
     * 因为文本长度会变化 所以需要不断的更新宽度
     */
    private void updateWidth() {
        // The width is the measured label plus padding on both sides plus the arrow, so the bar
        // body fits the text. requestLayout makes onMeasure pick up the new width.
        viewWidth = textPaint.measureText("当前仓位：" + valueText) + textPadding * 2 + arrowWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs, so layout params cannot stretch or shrink the view. The float
        // sizes are truncated to whole pixels.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    public void selectGradient() {
        // The text colour is white for every gradient; only currentGradient depends on the index.
        // An index outside 0..3 would keep the previous gradient.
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
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || currentGradient == null) return;

        fillPaint.setShader(currentGradient);
        barPath.reset();
        // The arrow is a triangle from the left edge at mid-height to the bar's left side,
        // arrowHeight tall. addRoundRect then adds the bar from arrowWidth to the full width, and
        // one drawPath fills both shapes with the same gradient.
        barPath.moveTo(0, viewHeight / 2);
        barPath.lineTo(arrowWidth, viewHeight / 2 - arrowHeight / 2);
        barPath.lineTo(arrowWidth, viewHeight / 2 + arrowHeight / 2);
        barRect.left = arrowWidth;
        barRect.right = viewWidth;
        barPath.addRoundRect(barRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(barPath, fillPaint);

        textPaint.setColor(textColor);
        float top = textPaint.getFontMetrics().top;
        float bottom = textPaint.getFontMetrics().bottom;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centres the text vertically: top is negative and bottom is positive, so subtracting half
        // of each shifts the baseline to the middle of the glyph box. For example, centerY 30, top
        // -24 and bottom 6 give 30 + 12 - 3 = 39.
        int baseLineY = (int) (barRect.centerY() - top / 2 - bottom / 2);
        canvas.drawText("当前仓位：" + valueText, barRect.centerX(), baseLineY, textPaint);
    }

}
