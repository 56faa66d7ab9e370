package com.welnolin.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 相机自定义控件
 */
// This is a ImageView with a direction. The direction can be set by calling
// setDegree(). The ImageView always keeps an "up" direction in the
// application's point of view.
public class RotateImageView extends ImageView {

    private int currentDegree = 0;
    private int startDegree = 0;
    private int targetDegree = 0;
    private boolean clockwise = false;
    private long startTime = 0;
    private long endTime = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the direction and requests a redraw. The Drawable will be rotated
    // in the draw() method instead of the layout() method in order to prevent
    // from invoking requestLayout(). It is faster but the bound of the
    // Drawable and the view will be different.
    public void setDegree(int degree) {
        // Normalize the angle, e.g. -90 becomes 270 and 450 becomes 90.
        if (degree >= 0) {
            degree %= 360;
        } else {
            degree = degree % 360 + 360;
        }
        // A repeated target keeps any running animation instead of restarting it from the current
        // angle.
        if (degree == targetDegree) return;
        targetDegree = degree;
        startDegree = currentDegree;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        int diff = targetDegree - currentDegree;
        diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 360).
        // Make it in range (-180, 180]. This is shortest distance to change
        // the current direction.
        diff = diff > 180 ? diff - 360 : diff;
        clockwise = diff >= 0;
        // The turn runs at 180 degrees per second, so a 90 degree turn lasts 500 ms and a 180
        // degree turn lasts 1000 ms.
        endTime = startTime + Math.abs(diff) * 1000 / 180;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (w == 0 || h == 0) return; // nothing to draw

        if (currentDegree != targetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < endTime) {
                int deltaTime = (int) (time - startTime);
                // Use the same 180 degrees per second rate as endTime, e.g. 250 ms after start the
                // angle has moved 45 degrees.
                int degree = startDegree + (clockwise ? deltaTime : -deltaTime) * 180 / 1000;
                currentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
                // Keep requesting frames until endTime; the last frame snaps exactly to
                // targetDegree.
                invalidate();
            } else {
                currentDegree = targetDegree;
            }
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;

        int saveCount = canvas.save();

        canvas.translate(left + width / 2, top + height / 2);
        // Rotate opposite to the device angle so the image looks upright to the user.
        canvas.rotate(-currentDegree);
        // Offset by half the drawable's own size so its center sits on the padded content center.
        canvas.translate(-w / 2, -h / 2);
        drawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }
}
