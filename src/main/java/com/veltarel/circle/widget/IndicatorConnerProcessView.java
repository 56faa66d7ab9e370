/*
 * Draws a rounded track in backgroundColor and, when progress is above zero, a gradient pill
 * progress * width wide that can slide along it. setProgress stores the fraction and the shared
 * maximum and resets the slide to zero. Each onDraw derives maxOffset, the free track beyond the
 * pill, and ratio, maxOffset per unit of maxProgress. setOuterScrollX multiplies an outer scroll
 * distance by the ratio from the last draw and clamps the offset to the track.
 */
package com.veltarel.circle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.circle.R;

import org.ellalix.utils.AppUtils;

public class IndicatorConnerProcessView extends View {
    private Paint progressPaint;
    private Paint backgroundPaint;
    private LinearGradient gradient;
    private int backgroundColor;
    private int radius;
    private float offsetX = 0f;//正常滚动的偏移量,进度100%的时候,有效滚动
    private float progress = 0f;//进度百分比
    private float maxProgress = 0f;//统一的最大进度
    private float maxOffset = 0f;//最大偏移量
    private float ratio = 0f;//进度偏移计算

    public IndicatorConnerProcessView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorConnerProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndicatorConnerProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int colorStart = ContextCompat.getColor(getContext(), R.color.blue_gradient_start);
        int colorEnd = ContextCompat.getColor(getContext(), R.color.blue_gradient_end);
        // The gradient spans the full width, so the pill's colours depend on where it sits on the
        // track.
        if (gradient == null || w != oldw) {
            // Built from the current width and rebuilt whenever the width changes.
            gradient = new LinearGradient(0, 0, w, 0, colorStart, colorEnd, Shader.TileMode.CLAMP);
        }
        progressPaint.setShader(gradient);
        progressPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 4.0F));
        // Half the height gives fully rounded ends.
        radius = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 100 and progress 0.4 give a 40 px pill and maxOffset 60; with maxProgress
        // 300, ratio is 0.2.
        maxOffset = getWidth() - progress * getWidth();//计算最大偏移量,以调整ratio
        // With maxProgress at zero the previous ratio stays, which is 0 until a positive maximum
        // has been drawn.
        if (maxProgress > 0f)
            ratio = maxOffset / maxProgress;//计算外部偏移量与内部进度的倍率
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, backgroundPaint);
        if (progress > 0f) {//进度大于0的时候才绘制
            // The pill keeps its width and moves right by offsetX.
            float realEnd = progress * getWidth() + offsetX;
            canvas.drawRoundRect(offsetX, 0, realEnd, getHeight(), radius, radius, progressPaint);
        }
    }


    /**
     * 设置进度背景颜色
     *
     * @param color 背景颜色
     */
    public void setProcessBackgroundColor(int color) {
        // Used from the next draw; this call does not invalidate.
        this.backgroundColor = color;
    }

    /**
     * 外部滚动的时候,带动进度跟着滚动
     * @param dx 横向滚动的距离
     */
    public void setOuterScrollX(float dx) {
        // Continuing the example, a 50 px outer scroll moves the pill 0.2 * 50 = 10 px.
        float realDx = ratio * dx;//当前倍率
        offsetX += realDx;
        // Clamping to 0 through maxOffset keeps the pill inside the track.
        if (offsetX < 0f) {
            offsetX = 0f;
        }
        if (offsetX > maxOffset) {
            offsetX = maxOffset;
        }
        invalidate();
    }

    /**
     * 设置当前进度
     *
     * @param progress     进度
     * @param maxProgress  统一的最大进度参数
     */
    public void setProgress(float progress, float maxProgress) {
        this.maxProgress = maxProgress;
        this.progress = progress;
        // Restarts at the left edge and redraws.
        offsetX = 0f;
        invalidate();
    }
}
