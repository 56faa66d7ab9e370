/*
 * Draws a filled circle with a 50dp radius, centred in the view, with a 10dp shadow offset by 2
 * pixels. Fill and shadow colors depend on whether the skin manager reports an external skin. The
 * shadow color is checked again on attach, so a skin switch takes effect.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

/**
 * 模拟带阴影的圆形背景
 */

public class KLBigViewShadowView extends View {

    private Paint paint;
    private float shadowRadius;
    private float circleRadius;
    private int width;
    private int height;

    public KLBigViewShadowView(Context context) {
        this(context, null);
    }

    public KLBigViewShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLBigViewShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On older Android releases, hardware-accelerated canvases draw shadow layers only for
            // text, so the layer type is forced to software here.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        shadowRadius = AppUtils.dpToPx(context, 10.0F);
        circleRadius = AppUtils.dpToPx(context, 50.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            paint.setColor(getResources().getColor(R.color.black));
        } else {
            paint.setColor(getResources().getColor(R.color.public_white_color));
        }
        // Paint is created first, so the null check in updateShadowColor passes and the shadow is
        // set during construction.
        updateShadowColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(width / 2, height / 2, circleRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken as they are, whatever the measure mode, so under wrap_content the
        // view fills the size the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateShadowColor();
    }

    @ColorInt
    private int shadowColor;

    private void updateShadowColor() {
        @ColorInt final int tempColor;
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            tempColor = Color.parseColor("#cc000000");
        } else {
            tempColor = getResources().getColor(R.color.quote_label_shadow_bg);
        }
        // The shadow is reapplied and the view redrawn only when the resolved color differs from
        // the last one stored, which starts at 0.
        if (paint != null && this.shadowColor != tempColor) {
            this.shadowColor = tempColor;
            // 设置 paint 的shadow 层
            paint.setShadowLayer(shadowRadius, 2, 2, this.shadowColor);
            invalidate();
        }
    }

}
