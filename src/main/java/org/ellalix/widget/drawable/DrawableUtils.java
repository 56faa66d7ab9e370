package org.ellalix.widget.drawable;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/**
 * Backgrounds built in code: rounded rectangles filled with one colour or a two-colour gradient,
 * and scrims that fade a colour out from one edge.
 */
public class DrawableUtils {

    /**
     * A rectangle with corners of radius px, filled from startColor to endColor along orientation.
     */
    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation,
                                                  int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rectangle with corners of radius px, filled with color.
     */
    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int color, float radius) {
        return createGradient(orientation, color, color, radius);
    }

    // The same shapes under the other names callers use.

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation,
                                                          int startColor, int endColor, float radius) {
        return createGradient(orientation, startColor, endColor, radius);
    }

    public static GradientDrawable createSolid(GradientDrawable.Orientation orientation, int color, float radius) {
        return createGradient(orientation, color, radius);
    }

    public static GradientDrawable createColorDrawable(GradientDrawable.Orientation orientation, int color, float radius) {
        return createGradient(orientation, color, radius);
    }

    public static GradientDrawable createRounded(GradientDrawable.Orientation orientation, int color, float radius) {
        return createGradient(orientation, color, radius);
    }

    /**
     * A scrim: baseColor at the edge given by gravity (Gravity.TOP, BOTTOM, LEFT or RIGHT),
     * fading to transparent at the opposite edge along a cubic curve of numStops stops.
     */
    public static Drawable createGradientDrawable(int baseColor, int numStops, int gravity) {
        numStops = Math.max(numStops, 2);
        final int[] stopColors = new int[numStops];
        final int red = Color.red(baseColor);
        final int green = Color.green(baseColor);
        final int blue = Color.blue(baseColor);
        final int alpha = Color.alpha(baseColor);
        for (int i = 0; i < numStops; i++) {
            double remaining = 1 - (double) i / (numStops - 1);
            stopColors[i] = Color.argb((int) (alpha * remaining * remaining * remaining), red, green, blue);
        }
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                float x0 = horizontalGravity == Gravity.LEFT ? 0 : horizontalGravity == Gravity.RIGHT ? width : 0;
                float y0 = verticalGravity == Gravity.TOP ? 0 : verticalGravity == Gravity.BOTTOM ? height : 0;
                float x1 = horizontalGravity == Gravity.LEFT ? width : horizontalGravity == Gravity.RIGHT ? 0 : 0;
                float y1 = verticalGravity == Gravity.TOP ? height : verticalGravity == Gravity.BOTTOM ? 0 : 0;
                return new LinearGradient(x0, y0, x1, y1, stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }

    public static Drawable create(int baseColor, int numStops, int gravity) {
        return createGradientDrawable(baseColor, numStops, gravity);
    }
}
