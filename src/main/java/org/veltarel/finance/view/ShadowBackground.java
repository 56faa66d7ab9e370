package org.veltarel.finance.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background with a drop shadow: the bubble is inset by the shadow size on each side
 * and its shadow is blurred by shadowRadius and moved by (offsetX, offsetY).
 */
public class ShadowBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;
    private float shadowRadius;
    private float shadowSize;
    private float offsetX;
    private float offsetY;
    private int shadowColor = 0x33000000;

    public ShadowBackground() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        rect.set(getBounds());
        rect.inset(shadowSize, shadowSize);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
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

    /**
     * Puts a ShadowBackground behind a view (the floating message bubble): with(view), the shape
     * setters, apply() to set it as the view's background, then setColor and refresh as needed.
     */
    public static class FloatBubbleBuilder {
        private final View view;
        private final ShadowBackground background = new ShadowBackground();

        private FloatBubbleBuilder(View view) {
            this.view = view;
        }

        public static FloatBubbleBuilder with(View view) {
            return new FloatBubbleBuilder(view);
        }

        public FloatBubbleBuilder setCornerRadius(float cornerRadius) {
            background.cornerRadius = cornerRadius;
            return this;
        }

        public FloatBubbleBuilder setShadowRadius(float shadowRadius) {
            background.shadowRadius = shadowRadius;
            return this;
        }

        public FloatBubbleBuilder setShadowSize(float shadowSize) {
            background.shadowSize = shadowSize;
            return this;
        }

        public FloatBubbleBuilder setOffsetX(float offsetX) {
            background.offsetX = offsetX;
            return this;
        }

        public FloatBubbleBuilder setOffsetY(float offsetY) {
            background.offsetY = offsetY;
            return this;
        }

        public FloatBubbleBuilder setColor(int color) {
            background.setColor(color);
            return this;
        }

        /**
         * Sets the background on the view; the view draws the shadow in software.
         */
        public void apply() {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackgroundDrawable(background);
        }

        public void refresh() {
            background.invalidateSelf();
            view.invalidate();
        }
    }
}
