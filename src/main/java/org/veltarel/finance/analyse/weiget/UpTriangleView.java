/*
 * Fills an upward-pointing isosceles triangle that spans the view's full width and height, in a
 * color read from SkinManager.
 */
package org.veltarel.finance.analyse.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.moduletrade.R;

/**
 * 向上的三角形
 */

public class UpTriangleView extends View {

    private Paint paint;

    public UpTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The color is read once here; nothing in this class listens for skin changes, so it stays
        // fixed for the view's life.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(SkinManager.getInstance().getColor(R.color.sk_bigdeal_pop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The vertices are bottom-left, top-center and bottom-right. width / 2 is integer
        // division, so a width of 11 puts the apex at x = 5.
        Path path = new Path();
        path.moveTo(0, height);
        path.lineTo(width / 2, 0);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);

    }
}
