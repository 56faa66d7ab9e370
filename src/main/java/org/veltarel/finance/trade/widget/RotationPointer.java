/*
 * Draws a filled triangle pointer whose base lies on the bottom edge and whose tip is at the top
 * centre, rotated about the bottom-centre point by angle. rotateTo animates angle from its current
 * value to a target over 250 ms at constant speed. An ObjectAnimator drives the "angle" property
 * through setAngle, which redraws on every frame. Starting a new animation cancels the one still
 * running.
 */
package org.veltarel.finance.trade.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 功能介绍：可旋转的指针
 */

public class RotationPointer extends View {

    private float angle;//旋转的角度
    private int viewWidth;
    private int viewHeight;
    private int halfPointerWidth;
    private Paint paint;
    private Path path;
    private long duration = 250;//动画的时长
    private Context context;

    public RotationPointer(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        initSize();
    }

    public RotationPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initSize();
    }

    public RotationPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initSize();
    }

    private void initSize() {
        // The base is 29 dp wide; only half is kept because the path spans the centre plus and
        // minus this value.
        halfPointerWidth = RequestSigner.dpToPx(context, 29) / 2;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(SkinManager.getInstance().getColor(R.color.sk_analyse_pointer_bg));
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pivot is the bottom centre, so the base stays in place while the tip swings.
        // Canvas.rotate takes degrees clockwise, so 90 turns the tip to the right.
        canvas.rotate(angle, viewWidth / 2, viewHeight);
        path.reset();
        path.moveTo(viewWidth / 2 - halfPointerWidth, viewHeight);
        path.lineTo(viewWidth / 2, 0);
        path.lineTo(viewWidth / 2 + halfPointerWidth, viewHeight);
        canvas.drawPath(path, paint);
    }

    ObjectAnimator animator = null;

    public void animateAngle(float oriAngle, float targetAngle) {
        // Cancelling first keeps two animators from writing angle at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // ObjectAnimator finds setAngle by reflection from the name "angle", so renaming that
        // method stops the animation without any compile error.
        animator = ObjectAnimator.ofFloat(this, "angle", oriAngle, targetAngle);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration).start();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /**
     * 从当前角度旋转指针到目标角度
     *
     * @param value 目标角度
     */
    public void rotateTo(float value) {
        // Starting from the current angle means a rotation interrupted halfway continues from
        // where the pointer visibly is, instead of jumping.
        animateAngle(this.angle, value);
    }

}
