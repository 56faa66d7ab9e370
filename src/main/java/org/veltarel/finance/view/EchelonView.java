/*
 * Draws a single white hump-shaped outline with a soft shadow. The path rises from near the
 * bottom-left with a cubic curve, runs flat along the top, and curves back down to near the
 * bottom-right. It is filled with white and then stroked in light grey. The shape depends on the
 * measured size and on edgeInset, which is read from the EchelonView styleable. The shadow color
 * depends on whether SkinManager reports an external skin.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public class EchelonView extends View {

    private int viewWidth, viewHeight;
    private Paint strokePaint, fillPaint;

    private float waveHeight;
    /**
     * 间距
     */
    private int edgeInset;

    /**
     * 路径
     */
    private Path wavePath;

    private float shadowRadius;
    //  阴影
    private int shadowColor;


    public EchelonView(Context context) {
        this(context, null);
    }

    public EchelonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EchelonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hardware acceleration draws shadow layers on non-text shapes only on newer API
            // levels, so this view renders in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        shadowRadius = AppUtils.dpToPx(context, 4.0F);
        waveHeight = AppUtils.dpToPx(context, 10.0F);
        wavePath = new Path();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(0xfff4f4f4);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(0xffffffff);
        fillPaint.setAntiAlias(true);

        updateShadow();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EchelonView);
        try {
            // Index 0 is the first attribute of the EchelonView styleable; it is read as pixels
            // and defaults to 0.
            edgeInset = a.getDimensionPixelOffset(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only an exact spec is honored; for any other mode that dimension falls back to 50 px.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            viewWidth = 50;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = 50;
        }
        setMeasuredDimension(viewWidth, viewHeight);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePath.reset();
        wavePath.moveTo(waveHeight, viewHeight);
        // Both ends sit waveHeight in from the sides on the bottom edge. The control points at
        // viewHeight * 6 / 5 lie below the view, which steepens the rise. The x terms use integer
        // division. Example: width 300 and edgeInset 150 put the first curve's end at x 112, the
        // flat top's end at x 187, and the second curve's control points at x 225.
        wavePath.cubicTo((this.viewWidth - edgeInset) / 2, viewHeight * 6 / 5, (this.viewWidth - edgeInset) / 2, waveHeight, (this.viewWidth - edgeInset) * 3 / 4, waveHeight);
        wavePath.lineTo((this.viewWidth + edgeInset * 3) / 4, waveHeight);
        wavePath.cubicTo((this.viewWidth + edgeInset) / 2, waveHeight, (this.viewWidth + edgeInset) / 2, viewHeight * 6 / 5, this.viewWidth - waveHeight, viewHeight);
        // The fill closes the open path along the bottom; the stroke outlines only the curves and
        // the top.
        canvas.drawPath(wavePath, fillPaint);
        canvas.drawPath(wavePath, strokePaint);
    }

    /**
     * Picks one of two shadow colours from SkinManager.getInstance().isExternalSkin(). It returns early when the colour is
     * unchanged, which avoids redundant invalidates.
     */
    private void updateShadow() {
        int shadow;
        if (SkinManager.getInstance().isExternalSkin()) {
            shadow = 0x80080D15;
        } else {
            shadow = 0x0F000000;
        }
        // shadowColor starts at 0 and neither candidate color is 0, so the first call, from init,
        // always applies the shadow.
        if (fillPaint == null || shadowColor == shadow) {
            return;
        }
        shadowColor = shadow;
        // The blur radius is twice shadowRadius and the offset is shadowRadius upward, so the
        // shadow falls above the shape.
        fillPaint.setShadowLayer(shadowRadius * 2, 0, -shadowRadius, shadowColor);
        invalidate();
    }

}
