/*
 * Draws its text twice. First an inner TextView with the same text, font and bounds is drawn as a
 * white outline with a stroke paint, then this view's own filled text is drawn over it. onMeasure
 * copies the current text to the inner view and measures it with the same specs, and onLayout
 * gives it the same bounds, so both copies line up. Both copies use a bold font loaded from
 * assets.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public class GiftNumTextView extends TextView {


    /**
     * Only the two-argument constructor sets this, from the first GiftNumTextView attribute, where
     * it defaults to true. The other constructors leave it false, so those views draw no outline.
     */
    private boolean strokeEnabled;
    //将通过TextView完成斜边描边文字的绘制，TextView的斜边文字具体实现在 onDraw(Canvas canvas)中
    private TextView strokeView;

    private Context context;
    private Typeface typeface;


    public GiftNumTextView(Context context) {
        super(context);
        this.context = context;

        strokeView = new TextView(context);

        setupText();
    }

    public GiftNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        strokeView = new TextView(context, attrs);
        //GiftNumTextView 自定义属性设置
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GiftNumTextView);
        // Index 0 is the first attribute declared in the GiftNumTextView styleable.
        strokeEnabled = a.getBoolean(0, true);
        a.recycle();

        setupText();
    }

    public GiftNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        strokeView = new TextView(context, attrs, defStyleAttr);

        setupText();
    }

    public void setupText() {

        // Loaded again on each call, since setupText is public and may be called more than once.
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_bold.ttf");

        // The outline is set up only when enabled; the font below is applied to this view either
        // way.
        if (strokeEnabled) {
            this.getPaint().setAntiAlias(true);

            TextPaint paint = strokeView.getPaint();

            // A stroke is centred on the glyph edge, so about half of the 2dp width shows outside
            // the filled text.
            paint.setStrokeWidth(AppUtils.dp2px(context, 2));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            strokeView.setTextColor(getResources().getColor(R.color.public_white_color));
            strokeView.setGravity(getGravity());
            strokeView.setTypeface(typeface);
        }
        this.setTypeface(typeface);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence txt = strokeView.getText();
        if (strokeEnabled) {
            // The inner view has no parent, so its own setText redraws nothing on screen. This
            // view schedules the redraw that shows the new outline text.
            if (txt == null || (txt != null && !txt.equals(this.getText()))) {
                strokeView.setText(this.getText());
                postInvalidate();
            }

            // Measured with the same specs this view just got, so both texts wrap and align the
            // same way.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Given the same bounds as this view, so both copies of the text are placed alike.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            // The outline comes first so the filled text drawn by super lands on top of it.
            strokeView.draw(canvas);
        }

        super.onDraw(canvas);
    }

}
