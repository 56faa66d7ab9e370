/*
 * Draws a translucent black mask over the whole view with a small pill-shaped clear opening near
 * the bottom. init converts fixed dp sizes once and builds a stroke paint. onMeasure records the
 * view size. onDraw places a rounded rectangle relative to the measured height and strokes it so
 * thickly that only the opening stays unpainted. onDraw depends on onMeasure having run first,
 * because the vertical centre comes from viewHeight.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;

/**
 * 底部气泡
 *
 */

public class CRPView extends View {

    //样式相关属性
    private Rect bounds;
    private RectF boundsF;
    private Paint paint;
    private int centerX;
    private int offsetY;
    private int radius;
    private int halfWidth;
    private float strokeWidth;
    private int viewHeight;
    private int viewWidth;



    public CRPView(Context context) {
        this(context,null);
    }

    public CRPView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public CRPView(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        init(context);
    }

    private void init(Context context){
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        centerX = AppUtils.dpToPx(context, 255);
        offsetY = AppUtils.dpToPx(context, 31.5f);
        radius =  AppUtils.dpToPx(context, 35001);
        halfWidth = AppUtils.dpToPx(context, 35019.3f);
        // The stroke is centred on the outline, so it reaches strokeWidth/2 = radius − 17.25dp
        // inward; with the top at centerY − radius, the inner edge lands 17.25dp above centerY,
        // giving an opening about 34.5dp tall, and because halfWidth − radius is 18.3dp the
        // opening is about 71dp wide.
        strokeWidth = radius * 2 - AppUtils.dpToPx(context, 34.5f);
        bounds = new Rect();
        boundsF = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#000000"));
        // 204 out of 255 gives roughly 80% opacity.
        paint.setAlpha(204);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // offsetY is measured up from the bottom edge, so the opening follows the view's height.
        int centerY = viewHeight - offsetY;
        int left = centerX - halfWidth;
        int top = centerY - radius;
        int right = centerX + halfWidth;
        int bottom = centerY + radius;
        bounds.set(left,top,right,bottom);
        boundsF.set(bounds);
        canvas.drawRoundRect(boundsF,radius,radius,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sizes are taken from the specs whatever their mode, so wrap_content yields the
        // parent's full available size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
    }
}
