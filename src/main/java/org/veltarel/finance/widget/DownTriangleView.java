/*
 * Draws a solid triangle pointing down, with its fill colour taken from a layout attribute and
 * resolved through the skin manager.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;

public class DownTriangleView extends View {
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // Reads the first TriangleView attribute as a colour resource id, defaulting to
        // sk_bg_color_pop_90, and resolves it through SkinManager.
        int color = t.getResourceId(0, R.color.sk_bg_color_pop_90);
        paint.setColor(SkinManager.getInstance().getColor(color));
        t.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The path is rebuilt from the current size on each draw: top-left, bottom-centre,
        // top-right.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width / 2, height);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
