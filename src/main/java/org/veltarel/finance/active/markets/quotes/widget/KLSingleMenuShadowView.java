/*
 * Draws a rounded fill with a soft drop shadow as the background behind the single menu. The fill
 * and shadow colors depend on SkinManager.isExternalSkin. The fill is chosen once at creation,
 * while the shadow color is checked again on each attach so a skin change is picked up. The
 * rectangle is inset from the measured size to leave room for the shadow.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

/**
 * desc   :KLSingleMenuView的阴影背景view
 */

public class KLSingleMenuShadowView extends View{
    private int viewWidth,viewHeight;
    private RectF shadowRect;
    private Paint shadowPaint;
    private float shadowRadius,cornerRadius;
    private int shadowColor;

    public KLSingleMenuShadowView(Context context) {
        this(context,null);
    }

    public KLSingleMenuShadowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KLSingleMenuShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // API 11 及以上使用软件绘制层,以便绘制阴影
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            // On hardware-accelerated views, Paint.setShadowLayer on shapes is only drawn on a
            // software layer, so the view switches to one.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        shadowRadius = AppUtils.dpToPx(context,10.0F);
        cornerRadius = AppUtils.dpToPx(context,50.0F);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            // The fill color is set only here; updateShadowColor changes only the shadow layer,
            // not this fill.
            shadowPaint.setColor(getResources().getColor(R.color.quote_label_shadow_bg_night));
        }else {
            shadowPaint.setColor(getResources().getColor(R.color.public_white_color));
        }

        // shadowColor starts at 0, so this first call applies the shadow layer for any nonzero
        // resolved color.
        updateShadowColor();
        shadowRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by shadowRadius on three sides and by shadowRadius*10/6 at the bottom. With width
        // 300, height 120 and radius 30, the rect is (30, 30, 270, 70).
        shadowRect.set((int)shadowRadius ,(int)shadowRadius,(int)(viewWidth-shadowRadius),(int)(viewHeight-shadowRadius*10/6));
        canvas.drawRoundRect(shadowRect,cornerRadius,cornerRadius,shadowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes directly, so wrap_content takes the full available size and an
        // UNSPECIFIED spec gives 0.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth,viewHeight);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-checks the skin on attach so a skin change made while detached shows in the shadow.
        updateShadowColor();
    }

    private void updateShadowColor() {
        int newShadowColor;
        if(cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            newShadowColor = getResources().getColor(R.color.quote_label_shadow_bg_night);
        }else{
            newShadowColor = getResources().getColor(R.color.quote_label_shadow_bg);
        }
        // 更换皮肤或者第一次创建的时候,shadowColor!=newShadowColor,需要重新绘制
        if (shadowPaint != null && shadowColor != newShadowColor) {
            shadowColor = newShadowColor;
            // The shadow is offset 2px right and 2px down and blurred by shadowRadius.
            shadowPaint.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            invalidate();
        }
    }
}
