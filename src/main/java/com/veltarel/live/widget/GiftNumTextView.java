/*
 * Text view that outlines its text by keeping a second TextView, not added to the view hierarchy,
 * whose paint strokes the glyphs in white and is drawn underneath its own text. The copy is kept
 * in step by hand: layout params in setLayoutParams, text and measurement in onMeasure, bounds in
 * onLayout, and drawing in onDraw. Only the two-argument constructor reads is_show_stroke,
 * defaulting to true; the other constructors leave showStroke false, so they draw no outline.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarel.live.R;

import org.ellalix.utils.AppUtils;

/**
 * 礼物描边
 *
 */

public class GiftNumTextView extends TextView {

    private Context context;
    private boolean showStroke;
    private TextView shadowView;
    private Typeface typeface;

    public GiftNumTextView(Context context) {
        super(context);
        this.context = context;
        shadowView = new TextView(context);
        applyStyle();
    }

    public GiftNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        shadowView = new TextView(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GiftNumTextView);
        showStroke = array.getBoolean(R.styleable.GiftNumTextView_is_show_stroke, true);
        array.recycle();
        applyStyle();
    }

    public GiftNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        shadowView = new TextView(context, attrs, defStyle);
        applyStyle();
    }

    public void applyStyle() {
        // A new Typeface is created from the asset on each call, and applyStyle is public, so
        // calling it again repeats the load.
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        if (showStroke) {
            TextPaint paint = getPaint();
            paint.setAntiAlias(true);
            TextPaint p = shadowView.getPaint();
            // The stroke is centred on each glyph edge and the normal text is drawn over it, so
            // about 1dp of the 2dp width shows outside the letters.
            p.setStrokeWidth(AppUtils.dpToPx(context, 2));
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            shadowView.setTextColor(getResources().getColor(R.color.public_white_color));
            shadowView.setGravity(getGravity());
            shadowView.setTypeface(typeface);
        }
        setTypeface(typeface);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        shadowView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence s = shadowView.getText();
        if (showStroke) {
            // Text changes reach the copy only here, during measurement; postInvalidate schedules
            // a redraw with the new outline text.
            if (s == null || !s.equals(getText())) {
                shadowView.setText(getText());
                postInvalidate();
            }
            shadowView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shadowView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showStroke) {
            // The outline copy is drawn first so that the fill from super.onDraw covers its inner
            // half.
            shadowView.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
