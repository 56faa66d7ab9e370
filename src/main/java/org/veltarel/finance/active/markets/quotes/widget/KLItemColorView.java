/*
 * Draws a square color swatch as a rounded rectangle filled with the color of a KLColorModule. It
 * measures itself at 12dp normally and 14dp when the module is checked. setColorModule updates the
 * size, drawing bounds and paint color, then requests both layout and a redraw. Nothing is drawn
 * until a module is set. Only the three-argument constructor reads the two styled text attributes;
 * the two-argument one leaves them as empty strings.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLColorModule;
import org.veltarel.finance.util.RequestSigner;
/**
 * 颜色选择（矩形）
 */
public class KLItemColorView extends View {
    private Paint paint;
    private KLColorModule colorModule;
    private String firstText = "", secondText = "";
    private Context context;
    private RectF bounds;
    private int radius;
    private int normalSize;
    private int selectedSize;
    private int currentSize;

    public KLItemColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new RectF();
        init(context);
    }

    public KLItemColorView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        bounds = new RectF();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KLItemColorView, defStyle,
                0);
        firstText = a.getString(0);
        secondText = a.getString(1);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initPaint();
        // Corner radius and both edge sizes are converted from dp to pixels once, here;
        // currentSize starts at the unchecked size.
        radius = RequestSigner.dpToPx(this.context,2.0F);
        normalSize = RequestSigner.dpToPx(this.context,12.0F);
        selectedSize = RequestSigner.dpToPx(this.context,14.0F);
        currentSize = normalSize;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the view is always a currentSize square regardless
        // of the parent's constraints.
        setMeasuredDimension(currentSize, currentSize);
    }

    /**
     * 设置数据
     */
    public void setColorModule(KLColorModule module) {
        colorModule = module;
        if (colorModule.checked) {
            currentSize = selectedSize;
        } else {
            currentSize = normalSize;
        }
        // Bounds start at the origin and match currentSize exactly, so the rectangle fills the
        // whole measured view.
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = currentSize;
        bounds.bottom = currentSize;
        // module.color must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
        // value makes it throw IllegalArgumentException.
        paint.setColor(Color.parseColor(module.color));

        // requestLayout is needed because the size can change between 12dp and 14dp; invalidate
        // repaints the new color.
        requestLayout();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until setColorModule has supplied a module.
        if (colorModule == null)
            return;

        canvas.drawRoundRect(bounds,radius,radius,paint);
    }

}
