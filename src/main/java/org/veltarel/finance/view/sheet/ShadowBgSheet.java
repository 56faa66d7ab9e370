/*
 * Draws a filled rectangle whose paint carries a shadow layer shifted upward, so a soft shadow
 * shows above the rectangle's top edge. init sets software layering, the shadow radius and the
 * paint, then applies a shadow color. updateShadowColor picks that color from the skin mode and
 * reapplies it only when it changes; it runs at creation and again on each attach. onMeasure
 * records the size that onDraw fills.
 */
package org.veltarel.finance.view.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;

/**
 * 带阴影的背景视图
 */

public class ShadowBgSheet extends View {
    private Paint paint;
    private Rect rect;
    private RectF rectF;
    private float shadowRadius;
    private int viewWidth;
    private int viewHeight;
    private int shadowColor;


    public ShadowBgSheet(Context context) {
        this(context, null);
    }

    public ShadowBgSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowBgSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Paint shadow layers on shapes are not drawn under hardware acceleration on older
            // APIs, so this view renders in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        shadowRadius= AppUtils.dip2px(context,4f);
        rect=new Rect();
        rectF=new RectF();
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        updateShadowColor();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle starts 4×shadowRadius below the top, which leaves room for the upward
        // shadow. The cast applies to shadowRadius before the multiply, so a fractional radius is
        // truncated first: a radius of 10.5 gives a top of 40, not 42.
        rect.set(0, (int) shadowRadius*4, viewWidth,viewHeight );
        rectF.set(rect);
        canvas.drawRect(rectF,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as they are, whatever the measure mode, so the view takes
        // exactly what the parent offers.
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking the skin again on attach picks up a skin switch made while the view was
        // detached.
        updateShadowColor();
    }

    private void updateShadowColor() {
        int color;
        if (SkinManager.getInstance().isExternalSkin()) {
            color=0x80080D15;
        }else{
            color=0x0f000000;
        }
        // shadowColor starts at 0 and neither candidate color is 0, so the first call always
        // applies one. The blur is 2×radius and the vertical offset is -radius, which pushes the
        // shadow upward. Redrawing happens only when the color actually changes.
        if (paint!=null&&shadowColor!=color){
            shadowColor =color;
            paint.setShadowLayer(shadowRadius*2, 0f, -1*shadowRadius,shadowColor);
            invalidate();
        }
    }
}
