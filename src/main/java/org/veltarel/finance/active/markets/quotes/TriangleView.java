/*
 * Draws a filled triangle pointing up, with its base along the bottom edge and its apex at the top
 * center, in the skin's popup background color. onMeasure stores the resolved size in width and
 * height, and drawTriangle builds the path from those fields, so the triangle always fills the
 * last measured box. The size comes only from the parent's measure spec, because the view has no
 * size of its own beyond its previous measurement.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.R;

public class TriangleView extends View {
    //paint
    private Paint paint = new Paint();
    //triangle path
    private Path path;
    private int width, height;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // The color is read from SkinManager once, here; nothing in this class reads it again.
        paint.setColor(SkinManager.getInstance().getColor(R.color.public_pop_bg));
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The previous width and height are passed in as the fallback size, and both start at 0.
        width = measureDimension(widthMeasureSpec, width);
        height = measureDimension(heightMeasureSpec, height);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the spec size, UNSPECIFIED keeps the previous size, and AT_MOST takes the
     * smaller of the spec and the previous size. For example, on a first pass with AT_MOST 100 the
     * result is min(100, 0) = 0, so the view only gets a nonzero size from an exact spec.
     */
    private int measureDimension(int measureSpec, int size) {
        int result = size;
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                result  = measureSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(measureSize, size);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas){
        // The path is reset first so a redraw does not add a second triangle to the stored path.
        path.reset();
        path.moveTo(0, height);
        path.lineTo(width, height);
        // The apex x is width/2f, so an odd width still centers the apex; for example, a width of
        // 15 puts it at 7.5.
        path.lineTo(width/2f,0);
        path.close();//path line will connect with start point
        canvas.drawPath(path, paint);

    }
}
