/*
 * A TextView that resizes its font at draw time. setText marks the text as changed, and the next
 * onDraw, if auto sizing is on, steps the size down from the maximum until the text fits the
 * view's width minus padding. The size never goes below the minimum. The flag is cleared after
 * each fit, and an optional listener is told each time a size is applied.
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
 * 根据字符串的长度自动调整textsize，使其在填满控件不换行的情况下尽量占用最大空间。
 */
public class AutoTextView extends TextView {

    protected boolean textChanged;
    private Typeface customTypeface;
    private int maxTextSize;
    private int minTextSize;

    private OnSizeChangedListener sizeChangedListener;

    private boolean supportAutoSize = true;

    public int getMAX_SIZE() {
        return maxTextSize;
    }

    public void setMAX_SIZE(int max_size) {
        this.maxTextSize = max_size;
    }

    public int getMIN_SIZE() {
        return minTextSize;
    }

    public void setMIN_SIZE(int min_size) {
        this.minTextSize = min_size;
    }

    public AutoTextView(Context context) {
        // Limits stay at zero with this constructor, so a fit would apply 0px unless the size
        // setters are called.
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        float maxSize = typedArray.getFloat(R.styleable.CustomView_tr_maxSize, 16);
        float minSize = typedArray.getFloat(R.styleable.CustomView_tr_minSize, 6);
        // tr_supportAutoSize defaults to true; false leaves the text at whatever size the TextView
        // already has.
        supportAutoSize = typedArray.getBoolean(R.styleable.CustomView_tr_supportAutoSize, true);

        maxTextSize = AppUtils.dpToPx(context, maxSize);
        minTextSize = AppUtils.dpToPx(context, minSize);

        typedArray.recycle();
    }

    public void setCustomTypeFace(Typeface typeFace) {
        customTypeface = typeFace;
    }

    private void fitTextToWidth(String string, int output_width) {
        if (output_width <= 0) {
            return;
        }
        float textSize = maxTextSize;
        Paint textPaint = new Paint();
        if (customTypeface != null) {
            textPaint.setTypeface(customTypeface);
        }
        textPaint.setTextSize(maxTextSize);
        int real_width_output = output_width - getPaddingLeft() - getPaddingRight();

        // Example: a 40px maximum and a 220px width with 10px padding on each side leave 200px.
        // Text measuring 205 plus 3 gives 208, so the size steps to 39px, and each retry adds 2px
        // to the measurement until the total is at most 200.
        float var_width = textPaint.measureText(string) + 3;
        while (var_width > real_width_output) {
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }
            textSize--;
            textPaint.setTextSize(textSize);
            var_width = textPaint.measureText(string) + 2;
        }
        // The flag is cleared before setTextSize, which redraws the view. setTextSize does not go
        // through setText, so the following onDraw skips fitting and no loop forms.
        textChanged = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        textChanged = true;
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textChanged && supportAutoSize) {
            fitTextToWidth(getText().toString(), getWidth());
        }
        super.onDraw(canvas);
    }

    public void setOnChangeSizedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    /**
     * Measures with the view's own paint at its current size, so the value reflects the last fit
     * only after a draw.
     */
    public float getRealWidth() {
        return getPaint().measureText(getText().toString());
    }
}
