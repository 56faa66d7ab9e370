/*
 * Draws a rounded rectangle with a blurred shadow of the same shape, filling the view minus a
 * margin left for the blur. The fill colour is picked once at construction from the skin mode,
 * while the shadow colour is read from SkinManager at construction and again on every attach.
 * onMeasure stores the view size that onDraw then insets.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.R;
import cn.feng.skin.manager.loader.SkinManager;

public class PorQuoteLabelShadowView extends View {

    private RectF rect;
    private Rect bounds;

    private int width,height;

    private float shadowRadius;

    private float cornerRadius;

    private Paint paint;
    private int shadowColor;

    public PorQuoteLabelShadowView(Context context) {
        this(context, null);
    }

    public PorQuoteLabelShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PorQuoteLabelShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // let shadow visible
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        shadowRadius = AppUtils.dpToPx(context, 10f);//阴影半径
        cornerRadius = AppUtils.dpToPx(context, 3f);

        bounds = new Rect();
        rect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (SkinManager.getInstance().isExternalSkin()) {
            paint.setColor(getResources().getColor(R.color.quote_label_shadow_bg_night));
        }else {
            paint.setColor(getResources().getColor(R.color.public_white_color));
        }

        updateShadow();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by the shadow radius on three sides and by 10/6 of it at the
        // bottom; with a 30px radius on a 300x200 view it spans (30,30) to (270,150).
        bounds.set((int) shadowRadius, (int) shadowRadius, (int) (width - shadowRadius), (int) (height - shadowRadius * 10f / 6f));
        rect.set(bounds);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken regardless of mode, so an AT_MOST spec from wrap_content yields the
        // full size offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-reading the skin colour here lets a skin change made while the view was detached show
        // after it returns.
        updateShadow();
    }

    private void updateShadow() {
        if(paint != null){
            shadowColor = SkinManager.getInstance().getColor(org.veltarel.finance.portfolio.R.color.invest_dialog_shadow_color);
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            invalidate();
        }
    }
}
