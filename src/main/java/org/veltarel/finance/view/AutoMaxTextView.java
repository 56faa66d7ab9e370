/*
 * A TextView that picks a font size for each new text before showing it, once a maximum width has
 * been set with setMax. It steps down from the maximum size until the text fits that width minus
 * padding, stopping at the minimum. The limits come from the tr_maxSize and tr_minSize attributes
 * in dp, converted to pixels, or from the size setters, which take pixels.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.utils.AppUtils;

/**
 * 自动调节并限制size的textview;
 */
public class AutoMaxTextView extends TextView {

    CharSequence text;
    private Typeface customTypeface;
    private int maxTextSize;
    /**
     * Width in pixels used for fitting; zero, the default, turns fitting off.
     */
    private int maxWidth;
    private boolean textChanged;
    private int minTextSize;

    public int getMAX_SIZE() {
        return maxTextSize;
    }

    public void setMAX_SIZE(int MAX_SIZE) {
        this.maxTextSize = MAX_SIZE;
    }

    public int getMIN_SIZE() {
        return minTextSize;
    }

    public void setMIN_SIZE(int MIN_SIZE) {
        this.minTextSize = MIN_SIZE;
    }

    public AutoMaxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        float maxSize = typedArray.getFloat(R.styleable.CustomView_tr_maxSize, 16);
        float minSize = typedArray.getFloat(R.styleable.CustomView_tr_minSize, 6);
        maxTextSize = AppUtils.dpToPx(context, maxSize);
        minTextSize = AppUtils.dpToPx(context, minSize);

        typedArray.recycle();
    }

    public void setCustomTypeFace(Typeface typeFace) {
        customTypeface = typeFace;
    }

    public AutoMaxTextView(Context context) {
        // This constructor leaves both size limits at zero, so a fit would apply 0px unless
        // setMAX_SIZE and setMIN_SIZE are called first.
        super(context);
    }

    /**
     * Shrinks the size 1px at a time from maxTextSize until the text plus 2px fits inside the
     * padding. It never ends below minTextSize. Example: at minimum 18px, the size steps down to
     * 18px at worst and stops there.
     */
    private void fitTextToWidth(String string, int outputWidth) {
        if (outputWidth <= 0) {
            return;
        }
        float textSize = maxTextSize;
        Paint textPaint = new Paint();
        if (customTypeface != null) {
            textPaint.setTypeface(customTypeface);
        }
        textPaint.setTextSize(maxTextSize);
        int realWidth = outputWidth - getPaddingLeft() - getPaddingRight();

        // The first measurement has no margin, but later ones add 2px. Example: with a 20px
        // maximum and 100px usable width, text measuring 105 steps to 19px; if it then measures
        // 98, the total of 100 is not greater than 100, so 19px is kept.
        float varWidth = textPaint.measureText(string);
        while (varWidth > realWidth) {
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }
            textSize--;
            textPaint.setTextSize(textSize);
            varWidth = textPaint.measureText(string) + 2;
        }
        textChanged = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        textChanged = true;
        this.text = text;
        // Fitting runs before super.setText so the new size applies together with the text. During
        // TextView construction maxWidth is still zero, so the call is skipped there.
        if (maxWidth != 0 && text != null)
            fitTextToWidth(text.toString(), maxWidth);
        super.setText(text, type);
    }

    /**
     * 设置最大宽度
     *
     * @param max 最大宽度
     */
    public void setMax(int max) {
        // Takes effect on the next setText call only; the current text keeps its size.
        this.maxWidth = max;
    }

    public int getMax() {
        return this.maxWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
