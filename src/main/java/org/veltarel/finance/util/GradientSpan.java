/*
 * Draws a run of text with a vertical two-colour gradient instead of the paint's plain colour.
 * getSize reports the measured text width and copies the paint's font metrics, so the line keeps
 * its normal height. draw then paints the same characters through a LinearGradient shader.
 */
package org.veltarel.finance.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientSpan extends ReplacementSpan {
    private int width;
    private int height;
    private int startColor;
    private int endColor;

    public GradientSpan(int start, int end) {
        startColor = start;
        endColor = end;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The span claims exactly the width of the unstyled text, so the surrounding layout does
        // not shift.
        width = (int) paint.measureText(charSequence, start, end);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        if (fontMetricsInt != null) {
            fontMetricsInt.top = fm.top;
            fontMetricsInt.ascent = fm.ascent;
            fontMetricsInt.descent = fm.descent;
            fontMetricsInt.bottom = fm.bottom;
        }

        height = fm.bottom - fm.top;

        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The gradient runs from y 0 to the text height (descent minus ascent) and repeats beyond
        // it; the shader is set on the paint that was passed in.
        paint.setShader(new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT));
        canvas.drawText(charSequence, start, end, x, y, paint);

    }
}
