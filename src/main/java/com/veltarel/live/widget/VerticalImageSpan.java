/*
 * An image span that centers its drawable vertically on the text line. getSize sizes the line
 * metrics around the drawable, and draw centers it between the line's top and bottom.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
	public VerticalImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// The line's ascent plus descent equals drHeight, shifted by a quarter of the font
			// height. Example: a 40-tall drawable with font height 20 gives ascent -25 and descent
			// 15.
			int centerY = fontHeight / 4;
			int top = drHeight / 2 - centerY ;
			int bottom = drHeight / 2 + centerY ;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The width is the bounds' right edge, which equals the drawable's width when its bounds
		// start at 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		// Example: line top 0, line bottom 60 and drawable bottom 40 give transY 10, leaving 10
		// above and 10 below.
		int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
