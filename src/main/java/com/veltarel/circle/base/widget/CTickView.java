/*
 * Draws a filled circle with a white tick stroke that grows from its left end to its right end.
 * startAnimation runs a 250 ms accelerating animator from 0 to 1. Each update stores progress and
 * requests a redraw, and onDraw copies that fraction of the tick's length into animPath and
 * strokes it over the circle. Positions come from viewWidth and viewHeight, which onMeasure
 * records, scaled by the ratio fields. When a run ends without being canceled, the registered
 * TickFinishCallback is told once.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import org.ellalix.utils.AppUtils;

/**
 * 对号动画view
 */
public class CTickView extends View {

    private Path animPath, tickPath;
    private PathMeasure pathMeasure;
    private Paint circlePaint, strokePaint;
    /**
     * Fraction of the tick's length to draw, from 0 to 1, written by the animator's update
     * listener and read in onDraw.
     */
    float progress;
    private int viewWidth, viewHeight;
    private int tickColor = Color.parseColor("#ffffff");
    private int circleColor = Color.parseColor("#15AD52");
    /**
     * Ratios are fractions of viewWidth for X and viewHeight for Y; in a 100 x 100 view the tick
     * runs from (26.59, 45.88) down to (45.41, 63.06) and up to (75.53, 33.88).
     */
    float startXRatio = 0.2659f;// 起点
    float startYRatio = 0.4588f;
    float midXRatio = 0.4541f;// 中间点，所有view固定的坐标
    float midYRatio = 0.6306f;
    float endXRatio = 0.7553f;// 终点
    float endYRatio = 0.3388f;
    private float strokeWidth;
    private ValueAnimator animator;
    private TickFinishCallback finishCallback;
    /**
     * Set by onAnimationCancel and cleared in onAnimationEnd, so a canceled run, which also
     * reaches onAnimationEnd, skips the finish callback.
     */
    private boolean tickCanceled;

    public CTickView(Context context) {
        this(context, null);
    }

    public CTickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initPaints, which copies strokeWidth into strokePaint; in the other
        // order the stroke width would still be 0.
        strokeWidth = AppUtils.dpToPx(context, 4f);
        initPaints();
    }

    public void initPaints() {
        animPath = new Path();
        tickPath = new Path();
        pathMeasure = new PathMeasure();
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(tickColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds the three tick points to tickPath, scaled by the measured size, then measures it so
        // getSegment can cut the first progress fraction of its length; with length L and progress
        // 0.5 the segment ends at L / 2.
        tickPath.moveTo(viewWidth * startXRatio, viewHeight * startYRatio);
        tickPath.lineTo(viewWidth * midXRatio, viewHeight * midYRatio);
        tickPath.lineTo(viewWidth * endXRatio, viewHeight * endYRatio);
        pathMeasure.setPath(tickPath, false);
        pathMeasure.getSegment(0, pathMeasure.getLength() * progress, animPath, true);
        // A zero-length relative line keeps the extracted segment visible on hardware-accelerated
        // canvases of older Android releases, where a bare getSegment result may not show.
        animPath.rLineTo(0, 0);
        // Circle centred in the view with a radius of half the width, so it fills a square view;
        // with width 100 the radius is 50.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f, circlePaint);
        canvas.drawPath(animPath, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void startAnimation() {
        // Canceling a running animation fires onAnimationCancel and then onAnimationEnd, so the
        // flag is set and cleared without a callback; the new empty animPath then grows the tick
        // again from nothing.
        cancelAnimation();
        animPath = new Path();
        // The animator and its listeners are built once and reused, so repeated starts don't stack
        // extra listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(250L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    // Schedules a redraw, and onDraw picks up the new progress value.
                    postInvalidate();
                }
            });
            animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    if (!tickCanceled && finishCallback != null) {
                        finishCallback.onFinish();
                    }
                    // Resetting here lets the next uncanceled run report its finish again.
                    tickCanceled = false;
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    tickCanceled = true;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The callback is read only when a run ends, so it can be set or replaced at any time before
     * that.
     */
    public void setOnCtickFinishCallback(TickFinishCallback callback) {
        finishCallback = callback;
    }

    public interface TickFinishCallback {
        void onFinish();
    }


}
