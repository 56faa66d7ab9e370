/*
 * Animates two translucent sine-shaped fills scrolling sideways along the bottom of the view.
 * onSizeChanged builds one period of a 20 px sine across the width into baseWave. Each onDraw
 * rotates that table by offsetA and offsetB into waveA and waveB, paints both as columns of
 * vertical lines, advances the offsets by their speeds and calls postInvalidate, so frames keep
 * coming while the view is drawn. The two speeds differ (7 dp and 5 dp per frame), so the waves
 * drift against each other, and where they overlap the translucent paint blends twice.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;

/**
 * 绘制正弦曲线，形成波纹效果。
 */
public class DynamicWave extends View {
    private Paint wavePaint;
    private int waveWidth;
    private int waveHeight;

    private float[] baseWave;
    private float[] waveA;
    private float[] waveB;
    private float angleStep;
    /**
     * 波形A和波形B的偏移量。
     */
    private int offsetA, offsetB;
    /**
     * 波形A和波形B的运动速度。
     */
    private int speedA, speedB;

    private DrawFilter drawFilter;

    public DynamicWave(final Context context) {
        this(context, null);
    }

    public DynamicWave(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        speedA = AppUtils.dpToPx(context, 7.0F);
        speedB = AppUtils.dpToPx(context, 5.0F);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        // 设置波浪填充效果
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(0x88FB3D39);

        // Once applied in onDraw, this filter turns on antialiasing and bitmap filtering for
        // everything drawn on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void setColor(int color) {
        wavePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        computeWaves();

        // Each x gets a line from the wave crest, lifted 180 px, down to the bottom edge. With the
        // 20 px amplitude the fill top sits between 160 and 200 px above the bottom.
        for (int i = 0; i < waveWidth; i++) {
            // 绘制两条水波
            canvas.drawLine(i, waveHeight - waveA[i] - 180, i, waveHeight, wavePaint);

            canvas.drawLine(i, waveHeight - waveB[i] - 180, i, waveHeight, wavePaint);
        }

        // 增加偏移量，下一帧重新计算时波形随之移动。
        offsetA += speedA;
        offsetB += speedB;
        // 波形移动到末尾再画回头部。
        if (offsetA >= waveWidth) {
            // 为下一次滚动做准备
            offsetA = 0;
        }
        // These resets keep each offset a valid split point for computeWaves; an offset equal to
        // the width still works because the first copy then has zero length.
        if (offsetB > waveWidth) {
            // 为下一次滚动做准备
            offsetB = 0;
        }

        // Schedules the next frame.
        postInvalidate();
    }

    /**
     * Rotates baseWave left by each offset, so waveA[k] = baseWave[(k + offsetA) mod width]. For
     * width 360 and offsetA 7, waveA[0] is baseWave[7] and waveA[353] is baseWave[0].
     */
    private void computeWaves() {
        int halfCutLength = baseWave.length - offsetA;
        System.arraycopy(baseWave, offsetA, waveA, 0, halfCutLength);
        // 把头部的数据接到末尾，也就是走动。
        System.arraycopy(baseWave, 0, waveA, halfCutLength, offsetA);

        // 计算b波形图，从偏移处切开，后半段移到前头。
        halfCutLength = baseWave.length - offsetB;
        System.arraycopy(baseWave, offsetB, waveB, 0, halfCutLength);
        System.arraycopy(baseWave, 0, waveB, halfCutLength, offsetB);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        waveWidth = w;
        waveHeight = h;
        // An offset larger than the new width would give a negative copy length in computeWaves,
        // so it restarts at zero.
        if (offsetA > waveWidth) {
            offsetA = 0;
        }
        if (offsetB > waveWidth) {
            offsetB = 0;
        }

        baseWave = new float[waveWidth];
        waveA = new float[waveWidth];
        waveB = new float[waveWidth];

        // One full period spans the width; for width 360 the step is one degree in radians, and
        // baseWave[90] = 20.
        angleStep = (float) (2 * Math.PI / waveWidth);

        for (int i = 0; i < waveWidth; i++) {
            baseWave[i] = (float) (0 + 20 * Math.sin(i * angleStep));
        }
    }
}
