package org.veltarel.finance.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The three-line menu icon (burger) that morphs into an X. The transformation runs from 0
 * (burger) to 1 (X): the middle line fades out while the outer lines turn into the cross.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, X
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float transformation;

    public MaterialMenuDrawable(int color, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTransformation(float value) {
        transformation = Math.max(0f, Math.min(1f, value));
        invalidateSelf();
    }

    public float getTransformation() {
        return transformation;
    }

    public void setIconState(IconState state) {
        setTransformation(state == IconState.X ? 1f : 0f);
    }

    public IconState getIconState() {
        return transformation >= 0.5f ? IconState.X : IconState.BURGER;
    }

    @Override
    public void draw(Canvas canvas) {
        float width = getBounds().width();
        float height = getBounds().height();
        float size = Math.min(width, height) * 0.6f;
        float cx = getBounds().left + width / 2;
        float cy = getBounds().top + height / 2;
        float half = size / 2;
        float gap = size / 3;
        float t = transformation;
        int alpha = paint.getAlpha();
        // middle line fades out
        paint.setAlpha((int) (alpha * (1 - t)));
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        paint.setAlpha(alpha);
        // top line: from (−half, −gap)..(half, −gap) to (−half, −half)..(half, half)
        canvas.drawLine(cx - half, cy - gap + (gap - half) * t, cx + half, cy - gap + (gap + half) * t, paint);
        // bottom line: from (−half, gap)..(half, gap) to (−half, half)..(half, −half)
        canvas.drawLine(cx - half, cy + gap + (half - gap) * t, cx + half, cy + gap - (gap + half) * t, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
