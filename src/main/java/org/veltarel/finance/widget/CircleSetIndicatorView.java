/*
 * Round colour swatch: setColor stores a colour and asks for a redraw, and onDraw fills a circle
 * centred in the view with a radius of half its width.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆圈状态的指示器
 */

public class CircleSetIndicatorView extends View {
    private Paint paint;
    private int color;

    public CircleSetIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public CircleSetIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CircleSetIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setColor(int color) {
        this.color = color;
        // postInvalidate allows setColor to be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A colour of 0 is fully transparent, so nothing is drawn until a nonzero colour is set.
        if (color == 0) {
            return;
        }
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }
}
