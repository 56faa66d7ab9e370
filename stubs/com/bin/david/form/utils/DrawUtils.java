// Stand-in for SmartTable's DrawUtils: text placed in a cell.
package com.bin.david.form.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawUtils {

    /** The baseline that centres one line of the paint's text on centerY. */
    public static float getTextCenterY(int centerY, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2f;
    }

    /** Draws one line of text centred vertically, at the rect's left, centre or right as the paint aligns it. */
    public static void drawSingleText(Canvas canvas, Paint paint, Rect rect, String text) {
        if (text == null) {
            return;
        }
        float x;
        switch (paint.getTextAlign()) {
            case LEFT:
                x = rect.left;
                break;
            case RIGHT:
                x = rect.right;
                break;
            default:
                x = rect.centerX();
        }
        canvas.drawText(text, x, getTextCenterY(rect.centerY(), paint), paint);
    }
}
