/*
 * Draws a TextView in which every laid-out line gets a straight underline with configurable color,
 * stroke width and offset below the baseline. The attributes default to #96D7E5, 1dp width and 4dp
 * offset. onDraw paints the underlines first and then lets TextView draw the text over them. The
 * setters update the shared paint and redraw.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import org.veltarel.easyUI.R;
import org.veltarel.finance.util.RequestSigner;

public class UnderLineTextView extends TextView
{
	private Paint paint;
	private Rect bounds;
	private int underlineColor;
	private float density;
	private float underlineWidth;
	private float underlinePadding;
	
	public UnderLineTextView(Context context)
	{
		this(context, null);
	}
	
	public UnderLineTextView(Context context , AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	
	public UnderLineTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.m_im_underlinedTextView, defStyle, 0);
		underlineColor = a.getColor(R.styleable.m_im_underlinedTextView_underlineColor, Color.parseColor("#96D7E5"));
		underlineWidth = a.getDimension(R.styleable.m_im_underlinedTextView_underlineWidth, RequestSigner.dpToPx(context,1f));
		underlinePadding = a.getDimension(R.styleable.m_im_underlinedTextView_underlinepadding, RequestSigner.dpToPx(context,4f));
		a.recycle();

		bounds = new Rect();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(underlineColor);
		paint.setStrokeWidth(underlineWidth);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = getLineCount();
		Layout layout = getLayout();

		for (int i = 0; i < count; ++i)
		{
			// getLineBounds fills bounds and returns the baseline y of line i.
			int baseline = getLineBounds(i, bounds);
			int start = layout.getLineStart(i);
			int stop = layout.getLineEnd(i);
			float horizontalStart = layout.getPrimaryHorizontal(start);
			// The first character's width is used as the width of the last character: a line
			// starting at x 0 whose second character sits at 20, with its last character at 180,
			// gets an underline ending at 200.
			float charWidth = layout.getPrimaryHorizontal(start + 1) - horizontalStart;
			float xEnd = layout.getPrimaryHorizontal(stop-1) + charWidth;
			// The underline sits underlinePadding below the baseline, e.g. baseline 40 plus 4dp.
			canvas.drawLine(horizontalStart , baseline + underlinePadding, xEnd ,baseline + underlinePadding,paint);
		}

		// The text is drawn after the underlines, so glyphs that reach below the baseline are
		// painted over the line.
		super.onDraw(canvas);
	}
	
	public int getUnderLineColor()
	{
		return underlineColor;
	}

	public void setUnderLineColor(int underLineColor)
	{
		this.underlineColor = underLineColor;
		paint.setColor(underLineColor);
		invalidate();
	}

	@Override
	public void setPadding(int left, int top, int right,int bottom)
	{
		// The bottom padding grows by the stroke width truncated to int (1.5 px adds 1), and it is
		// added on every call, so getPaddingBottom reports more than the caller passed.
		super.setPadding(left, top, right, bottom + (int)underlineWidth);
	}

	public float getUnderlineWidth()
	{
		return underlineWidth;
	}

	public void setUnderlineWidth(float underlineWidth)
	{
		// The paint is shared by every line, so the new stroke applies to all underlines on the
		// next draw.
		this.underlineWidth = underlineWidth;
		paint.setStrokeWidth(underlineWidth);
		invalidate();
	}
}
