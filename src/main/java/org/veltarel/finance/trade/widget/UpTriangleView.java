/*
 * Fills an upward-pointing triangle across the view's whole bounds in one color. The color is read
 * once at construction from the skin manager, using a color resource taken from the attribute set.
 * The only constructor takes an AttributeSet, such as layout inflation supplies.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.R;

public class UpTriangleView extends View {

    private Paint fillPaint;

    public UpTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // Index 0 is the first attribute of the TriangleView styleable. When that attribute is not
        // set, the fallback color resource is used.
        int resId = a.getResourceId(0, R.color.sk_bg_color_pop_90);
        fillPaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(resId));
        // The TypedArray is recycled only after the color has been copied into the paint.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The corners are bottom-left, top-middle and bottom-right. For example, a 100 by 40 view
        // gives (0,40), (50,0) and (100,40). width / 2 is integer division, so a width of 101
        // still puts the apex at x 50.
        Path path = new Path();
        path.moveTo(0F, (float) height);
        path.lineTo(width / 2, 0F);
        path.lineTo((float) width, (float) height);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
