/*
 * Draws a ring of dots around the view centre and animates it by redrawing with each dot's alpha
 * shifted one step. onSizeChanged works out the dot geometry, onDraw advances currentStep and
 * paints each dot, and a main-looper Handler reposts drawTask to trigger the next frame. The
 * needsStart flag lets the first onDraw start that loop. startAnimation, stopAnimation, visibility
 * changes and attach/detach start or cancel it. Colour comes from a styled attribute or the
 * SkinManager default, and is reset to that default when a SkinChangeEvent arrives over EventBus
 * while attached.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;

public class LoadingView extends View {

    /**
     * the count of dot in loading view.
     */
    private int dotCount;

    /**
     * loading color
     */
    private int color;

    /**
     * loading style
     */
    private int shape;

    /**
     * the minimum alpha value of dot.
     */
    private int minAlpha;

    /**
     * dot length.
     */
    private float dotLength;

    /**
     * dot width.
     */
    private float dotWidth;

    /**
     * control whether should start drawing the loading view.
     */
    private boolean needsStart;

    /**
     * distance from the view center to the center of each dot
     */
    private float centerRadius;

    /**
     * rotation duration for each loading
     */
    private long rotationDuration;

    /**
     * dotWidth / dotLength
     */
    private float dotWidthRatio;

    /**
     * dotLength / (min(width, height) / 2)
     */
    private float dotLengthRatio;

    /**
     * calculate the alpha of each dot.
     */
    private int currentStep;

    /**
     * view 's width.
     */
    private float viewWidth;

    /**
     * view 's height
     */
    private float viewHeight;

    /**
     * handler for drawing loading view.
     */
    private Handler handler;

    /**
     * animation task
     */
    private Runnable drawTask;

    /**
     * paint
     */
    private Paint paint;

    /**
     * define the arc framework for each dot.
     */
    private RectF arcBounds;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Without a loadingColor attribute the colour falls back to the current skin's
        // sk_main_text colour.
        color = ta.getColor(R.styleable.LoadingView_loadingColor, SkinManager.getInstance().getColor(R.color.sk_main_text));
        shape = ta.getInteger(R.styleable.LoadingView_loadingtype, 0);
        // dotCount divides both the frame delay and the per-dot angle and alpha, so the attribute
        // must be at least 1.
        dotCount = ta.getInteger(R.styleable.LoadingView_loadingCount, 12);
        ta.recycle();
        initialize();
    }

    /**
     * Sets the defaults shared by every constructor and builds the self-reposting frame task.
     */
    private void initialize() {
        // the first onDraw starts the animation
        needsStart = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minAlpha = 50;
        rotationDuration = 1000;
        dotWidthRatio = (float) 1 / 3;
        dotLengthRatio = 1f / 2;
        // Bound to the main looper, so drawTask and its invalidation always run on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        drawTask = new Runnable() {
            @Override
            public void run() {
                LoadingView.this.postInvalidate();
                // Reposts itself, so a single post keeps the loop going until removeCallbacks.
                // With the defaults the delay is 1000 / 12 = 83 ms (long division), so 12 steps
                // take roughly one second.
                handler.postDelayed(drawTask, rotationDuration / dotCount);
            }
        };
    }

    /**
     * Only stores the colour without invalidating, so it shows on the next frame of the running
     * loop.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Invalidates right away, so the new colour shows even when the animation is stopped.
     */
    public void setLoadingColor(int color) {
        this.color = color;
        invalidate();
    }

    public void useDefaultColor() {
        setLoadingColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until onSizeChanged has given a size and built arcBounds.
        if (viewWidth == 0 || viewHeight == 0 || arcBounds == null) {
            return;
        }

        // From here on, coordinates are relative to the view centre, which is where arcBounds is
        // defined.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // color drawable
        paint.setColor(color);

        // calculate currentStep when drawing next dot.
        currentStep++;
        // Advancing once per onDraw is what moves the bright dot. Extra invalidations, such as
        // from setLoadingColor, step it too.
        currentStep %= dotCount;
        for (int i = 0; i < dotCount; i++) {
            // Rotations add up on the canvas, so dot i sits at (i + 1) * 360 / dotCount degrees,
            // and the last dot lands back at the top.
            canvas.rotate(360.0F / dotCount);
            // calculate the alpha dynamically.
            int offsetStep = (i - currentStep + dotCount) % dotCount;
            // Integer maths with minAlpha 50 and 12 dots: the offset-0 dot (i == currentStep) gets
            // 50, and offset 11 gets 50 + 205 * 11 / 12 = 237, so 255 is never reached.
            int alpha = minAlpha + (255 - minAlpha) * offsetStep / dotCount;
            paint.setAlpha(alpha);
            // 0 draws a capsule with fully rounded ends, 1 draws a circle, and any other value
            // draws nothing.
            switch (shape) {
                case 0:
                    canvas.drawRoundRect(arcBounds, dotWidth / 2, dotWidth / 2, paint);
                    break;
                case 1:
                    // The circle sits at the centre of the dot's bounds with radius dotWidth * 2 /
                    // 3.
                    canvas.drawCircle((arcBounds.left + arcBounds.right) / 2, (arcBounds.top + arcBounds.bottom) / 2, dotWidth * 2 / 3, paint);
                    break;
                default:
                    break;
            }
        }
        // Only the first completed draw after construction starts the loop. stopAnimation clears
        // the flag, so later starts go through startAnimation.
        if (needsStart) {
            needsStart = false;
            handler.postDelayed(drawTask, rotationDuration / dotCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // calculate sizes.
        updateLayout();
    }

    /**
     * Example for a 100 x 80 view: the reference is 80, dotLength = 80 * 0.5 / 2 = 20, dotWidth =
     * 20 / 3 ≈ 6.67 and centerRadius = 80 * 0.75 / 2 = 30. arcBounds then runs from y = -40 to
     * -20, so the outer tip touches the half-size of 40.
     */
    private void updateLayout() {
        float sizeReferenceValue = viewWidth > viewHeight ? viewHeight : viewWidth;
        dotLength = sizeReferenceValue * dotLengthRatio / 2;
        dotWidth = dotLength * dotWidthRatio;
        centerRadius = sizeReferenceValue * (1 - dotLengthRatio / 2) / 2;
        arcBounds = new RectF(-dotWidth / 2, -(centerRadius + dotLength / 2), dotWidth / 2, -(centerRadius - dotLength / 2));
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE keeps the loop running like VISIBLE, and only GONE stops it. The loop is
        // switched before super applies the new visibility.
        switch (visibility) {
            case View.GONE:
                stopAnimation();
                break;
            case View.VISIBLE:
                startAnimation();
                break;
            case View.INVISIBLE:
                startAnimation();
                break;
            default:
                break;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // if we are not started before, start now.
        if (!needsStart) {
            // A false needsStart means the first-draw start will not happen, so the loop is
            // started here instead.
            startAnimation();
        }
        // The isRegistered check avoids registering twice if the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending frames so the handler stops posting work for a detached view.
        stopAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Start animation. Internal calls.
     */
    public void startAnimation() {
        // Cancelling first makes sure repeated calls never run two frame chains at once.
        stopAnimation();
        // While detached, onAttachedToWindow starts the loop instead.
        if (getWindowToken() != null) {
            handler.post(drawTask);
        }
    }

    /**
     * 切换皮肤时收到事件，重新使用默认颜色
     */
    public void onEvent(SkinChangeEvent event) {
        // EventBus delivers SkinChangeEvent to this onEvent method while the view is registered.
        // It replaces any custom colour with the new skin default.
        if (event == null) {
            return;
        }
        if (getContext() != null) {
            useDefaultColor();
        }
    }

    /**
     * Stop animation.
     */
    public void stopAnimation() {
        // Clearing needsStart stops the next onDraw from restarting the loop on its own.
        needsStart = false;
        // because we removed the callbacks.
        // the spin animation will be stop.
        handler.removeCallbacks(drawTask);
    }

}
