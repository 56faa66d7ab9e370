/*
 * Draws the rounded background of the period tab strip and a rounded highlight pill that slides
 * under the selected tab. The owner first calls setInitItem, then calls startAnimation on each
 * tap. A 200 ms linear ValueAnimator drives progress from 0 to 1, and onDraw interpolates the
 * pill's centre and width between currentItem and targetItem. Geometry is read from the TabItem
 * objects at draw time, so positions the tab view computes later are picked up without any copy.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 分时 筛选条 的背景
 */

public class AnalyseTabItemBg extends View {

    private Context context;
    private int width, height;

    private Paint paint;

    private int dimColor, tabColor;
    private int cornerRadius, barRadius;
    private int padding;

    /**
     * currentItem is where the pill starts and targetItem is where it ends; the two are equal when
     * the pill is at rest.
     */
    private AnalyseTimeTabView.TabItem currentItem, targetItem;
    private ValueAnimator animator;
    private float progress;

    private long duration = 200;

    RectF bounds;
    private RectF backgroundRect;

    public AnalyseTabItemBg(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnalyseTabItemBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnalyseTabItemBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initFields();
        initAnimator();
    }

    private void initFields() {
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color20);
        tabColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_color);

        cornerRadius = RequestSigner.dpToPx(context, 4);
        barRadius = RequestSigner.dpToPx(context, 3);

        padding = RequestSigner.dpToPx(context, 2);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                // Each frame stores the fraction and redraws; once the fraction reaches exactly 1,
                // the target becomes the new resting item.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (progress == 1.0f) {
                    currentItem = targetItem;
                }
            }
        });
    }

    public void setInitItem(AnalyseTimeTabView.TabItem item) {
        currentItem = targetItem = item;
        invalidate();
    }

    public void startAnimation(AnalyseTimeTabView.TabItem target) {
        // A tap during a running slide first snaps the start to the old target, so the restarted
        // animation moves from there instead of from the earlier start; start() then runs progress
        // again from 0.
        if (animator.isRunning()) {
            currentItem = targetItem;
        }
        targetItem = target;
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;

        // Full-size rect for the rounded background, rebuilt on every size change.
        backgroundRect = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(dimColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        paint.setColor(tabColor);
        // Example with a padding of 2 px: current centre 50 and width 100, target centre 250 and
        // width 100, progress 0.5. This gives a middle of 150, so the pill spans 102 to 198 and is
        // inset by the padding on every side.
        if (targetItem != null && currentItem != null) {
            float middle = currentItem.centerX + (targetItem.centerX - currentItem.centerX) * progress;
            float width = currentItem.width + (targetItem.width - currentItem.width) * progress;
            bounds.set(middle - width / 2 + padding, padding, middle + width / 2 - padding, height - padding);
            canvas.drawRoundRect(bounds, barRadius, barRadius, paint);
        }
    }
}
