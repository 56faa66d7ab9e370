package org.veltarel.finance.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * A view showing a MaterialMenuDrawable: setState switches the icon at once, animateState
 * morphs it; applySkin takes the line colour of the current skin.
 */
public class MaterialMenuView extends View {
    private static final long DURATION = 300;

    private final MaterialMenuDrawable drawable;
    private ValueAnimator animator;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        drawable = new MaterialMenuDrawable(getResources().getColor(R.color.sk_main_text), 2 * density);
        drawable.setCallback(this);
    }

    public void applySkin() {
        drawable.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        if (animator != null) {
            animator.cancel();
        }
        drawable.setIconState(state);
    }

    public MaterialMenuDrawable.IconState getState() {
        return drawable.getIconState();
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        if (animator != null) {
            animator.cancel();
        }
        float target = state == MaterialMenuDrawable.IconState.X ? 1f : 0f;
        animator = ValueAnimator.ofFloat(drawable.getTransformation(), target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawable.setTransformation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
