package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A medium-bold TextView whose text size shrinks from MAX_SIZE down to MIN_SIZE (px) so that the
 * text fits on one line of its width.
 */
public class MidBoldAutoTextView extends TextView {
    private int maxSize;
    private int minSize;

    public MidBoldAutoTextView(Context context) {
        this(context, null);
    }

    public MidBoldAutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MidBoldAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.6f);
        maxSize = (int) getTextSize();
        minSize = maxSize;
    }

    public void setMAX_SIZE(int maxSize) {
        this.maxSize = maxSize;
        refit();
    }

    public void setMIN_SIZE(int minSize) {
        this.minSize = minSize;
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit();
        }
    }

    private void refit() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxSize <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
