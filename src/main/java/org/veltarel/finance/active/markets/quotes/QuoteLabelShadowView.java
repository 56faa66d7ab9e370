/*
 * Paints one rounded rectangle with a soft drop shadow. The rectangle is inset from the measured
 * bounds by the shadow radius, with a deeper inset at the bottom, so the blur and its downward
 * offset stay inside the view. Fill and shadow colors depend on whether an external skin is
 * active. The fill is chosen once at construction, while the shadow color is checked again each
 * time the view is attached.
 */
package org.veltarel.finance.active.markets.quotes;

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
import org.veltarel.finance.R;

public class QuoteLabelShadowView extends View {

    private int viewWidth;
    private int viewHeight;
    private float shadowRadius;
    private float cornerRadius;
    private Rect bounds;
    private RectF boundsF;
    private Paint shadowPaint;
    private int shadowColor;

    public QuoteLabelShadowView(Context context) {
        this(context, null);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A software layer is needed because, on older platforms, a paint's shadow layer on shapes is
     * only drawn without hardware acceleration.
     */
    private void initView(Context context) {
        //关闭硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        shadowRadius = AppUtils.dpToPx(context, 10f);
        cornerRadius = AppUtils.dpToPx(context, 3f);

        bounds = new Rect();
        boundsF = new RectF();

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (SkinManager.getInstance().isExternalSkin()) {
            shadowPaint.setColor(getResources().getColor(R.color.quote_label_shadow_bg_night));
        } else {
            shadowPaint.setColor(getResources().getColor(R.color.public_white_color));
        }
        // shadowColor is still 0 here, so this first call applies the shadow unless the resolved
        // color is itself 0.
        updateShadowColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For shadowRadius 30 px in a 300 x 200 view, the rectangle is (30, 30, 270, 150): the
        // bottom inset is 30 * 10 / 6 = 50, leaving room for the blur plus the 2 px downward
        // offset.
        bounds.set((int) shadowRadius, (int) shadowRadius, (int) (viewWidth - shadowRadius), (int) (viewHeight - (shadowRadius * 10f / 6)));
        boundsF.set(bounds);
        canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rechecks the skin on every attach, so the shadow follows a skin change; the fill color
        // is not refreshed here.
        updateShadowColor();
    }

    private void updateShadowColor() {
        int newColor;
        if (SkinManager.getInstance().isExternalSkin()) {
            newColor = getResources().getColor(R.color.quote_label_shadow_bg_night);
        } else {
            newColor = getResources().getColor(R.color.quote_label_shadow_bg);
        }

        // The shadow layer is only reset and a redraw requested when the resolved color differs
        // from the one last applied.
        if (shadowPaint != null && shadowColor != newColor) {
            shadowColor = newColor;
            shadowPaint.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            invalidate();
        }
    }
}
