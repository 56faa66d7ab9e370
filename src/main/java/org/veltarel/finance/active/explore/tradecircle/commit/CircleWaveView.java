/*
 * Draws a semi-transparent dark ring centred in the view, and its inner edge grows outward over
 * 500 ms, uncovering the view from the middle. startWave runs WaveAnimation, whose
 * applyTransformation stores the linear progress and requests a redraw. onDraw turns that progress
 * and the size recorded by onSizeChanged into a ring radius and stroke width. The view is made
 * visible when the animation starts and set to GONE when it ends.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 圆形扩散波纹视图
 */
public class CircleWaveView extends View {

    private final Context context;

    /** 动画持续时长(单次) */
    private static final long DURATION = 500;

    private final Paint paint;
    private int viewWidth;
    private int viewHeight;
    /** 动画最小半径 */
    private int minRadius;
    /** 矩形区域内圆半径 */
    private int radius;
    /** 动画进度值 */
    private float progress;

    private int strokeWidth;

    /** 动画 */
    private WaveAnimation waveAnimation;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.argb(0x80, 0x00, 0x00, 0x00));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Zero dip converts to 0 px, so the clear hole starts at the exact centre.
        minRadius = dipToPx(context, 0);

        waveAnimation = new WaveAnimation();
        waveAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has recorded a width.
        if (viewWidth == 0) {
            return;
        }

        // This is the distance from the centre to a corner, so the ring reaches all four corners.
        // The halves use integer division.
        int maxRadius =
                (int) Math.sqrt((viewWidth / 2 * (viewWidth / 2)) + ((viewHeight / 2) * (viewHeight / 2)));
        int midRadius =
                (int) (minRadius + (progress * (maxRadius - minRadius)));

        // The stroke spans from midRadius out to maxRadius, and radius sits at its middle. For a
        // 200 by 100 px view, maxRadius is 111. At progress 0.5, midRadius is 55, strokeWidth is
        // 56 and radius is 83, so the ring covers 55 to 111. At progress 1 the stroke is 0.
        strokeWidth = maxRadius - midRadius;
        radius = midRadius + strokeWidth / 2;

        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        super.onDraw(canvas);
    }

    public void startWave() {
        startAnimation(waveAnimation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public static int dipToPx(Context context, float dip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
        float pixel = dip * displayMetrics.density + 0.5f;
        return (int) pixel;
    }

    class WaveAnimation extends Animation {
        public WaveAnimation() {
            setDuration(DURATION);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // onDraw reads this shared progress value, and postInvalidate schedules the redraw
            // that uses it.
            progress = interpolatedTime;
            postInvalidate();
        }
    }

}
