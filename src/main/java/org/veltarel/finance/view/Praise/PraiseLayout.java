package org.veltarel.finance.view.Praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows praise hearts flying up: each addPraise sends a heart on a curve from the start point
 * (setPraiseStart: x, at the bottom or the top edge) to the end point's x (setEndP) at the other
 * edge, fading out; the IPraise is told when each heart lands.
 */
public class PraiseLayout extends RelativeLayout {
    private static final long DURATION = 1500;
    private static final int[] COLORS = {0xFFF23B3B, 0xFFFF7A45, 0xFFFFB800, 0xFFFF4D94};

    private final Random random = new Random();
    private final List<ValueAnimator> running = new ArrayList<ValueAnimator>();
    private IPraise iPraise;
    private int startX;
    private boolean startAtTop;
    private int endX;

    public PraiseLayout(Context context) {
        super(context);
    }

    public PraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIPraise(IPraise iPraise) {
        this.iPraise = iPraise;
    }

    /**
     * Where hearts start: x in this layout, at its top edge (atTop) or its bottom edge.
     */
    public void setPraiseStart(boolean atTop, int x) {
        this.startAtTop = atTop;
        this.startX = x;
    }

    /**
     * The x at which the next hearts land.
     */
    public void setEndP(int x) {
        this.endX = x;
    }

    /**
     * Sends one heart for the praised target.
     */
    public void addPraise(String target) {
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        final int size = (int) (getResources().getDisplayMetrics().density * 24);
        addView(heart, new LayoutParams(size, size));
        final float fromX = startX;
        final float toX = endX;
        final float fromY = startAtTop ? 0 : getHeight() - size;
        final float toY = startAtTop ? getHeight() - size : 0;
        final float controlX = (fromX + toX) / 2 + (random.nextFloat() - 0.5f) * getWidth() / 2;
        final float controlY = (fromY + toY) / 2;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                heart.setTranslationX(u * u * fromX + 2 * u * t * controlX + t * t * toX);
                heart.setTranslationY(u * u * fromY + 2 * u * t * controlY + t * t * toY);
                heart.setAlpha(1 - t * 0.8f);
                float scale = 0.6f + Math.min(t * 4, 0.4f);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animator);
                removeView(heart);
                if (iPraise != null) {
                    iPraise.onPraiseEnd();
                }
            }
        });
        running.add(animator);
        animator.start();
    }

    /**
     * Stops and removes the hearts in flight, without telling the IPraise.
     */
    public void clearPraise() {
        for (ValueAnimator animator : new ArrayList<ValueAnimator>(running)) {
            animator.removeAllListeners();
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearPraise();
        super.onDetachedFromWindow();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.9f);
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.28f);
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f);
            canvas.drawPath(path, paint);
        }
    }
}
