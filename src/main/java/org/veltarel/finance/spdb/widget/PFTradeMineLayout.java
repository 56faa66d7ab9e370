/*
 * Draws a speech-bubble background behind a LinearLayout's children: a filled rounded rectangle
 * with a small upward-pointing triangle on its top edge. initView converts the fixed dp sizes and
 * takes the colour from SkinManager. onSizeChanged caches the view size, and dispatchDraw paints
 * the shape from those cached values before drawing the children. setBg_color and setPaddingRight
 * change the colour and the arrow's x position, and take effect at the next draw.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.R;

/**
 * 带顶部箭头的圆角背景布局
 */

public class PFTradeMineLayout extends LinearLayout {

    private int cornerRadius;

    private int paddingRight;

    private int arrowWidth;
    private int arrowHeight;

    private RectF rect;

    private int bgColor;

    private Paint paint;

    private CornerPathEffect cornerPathEffect;

    public PFTradeMineLayout(Context context) {
        super(context);
        initView(context);
    }


    public PFTradeMineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PFTradeMineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        cornerRadius = AppUtils.dpToPx(context,2);
        paddingRight = AppUtils.dpToPx(context,28);
        arrowHeight = AppUtils.dpToPx(context,8);
        arrowWidth = AppUtils.dpToPx(context,14);

        bgColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_50);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        rect = new RectF();
        // The 1dp corner effect is set on the shared paint and softens the triangle's sharp
        // points.
        cornerPathEffect = new CornerPathEffect(AppUtils.dpToPx(ContextHolder.getContext(), 1));
        paint.setPathEffect(cornerPathEffect);
    }

    public void setBg_color(int bg_color) {
        this.bgColor = bg_color;
        paint.setColor(bgColor);
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = padding;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The size stays zero until the first onSizeChanged, so nothing is painted before layout.
        if(width==0){
            return;
        }

        rect.left = 0;
        // The body starts arrowHeight below the top, which leaves that strip for the arrow.
        rect.top = arrowHeight;
        rect.right = width;
        rect.bottom = height;

        // Both radii are twice cornerRadius, so with the 2dp default the corners are rounded by
        // 4dp.
        canvas.drawRoundRect(rect, cornerRadius * 2, cornerRadius * 2, paint);

        Path path = new Path();
        // The arrow's left foot sits paddingRight from the left edge; with the defaults the
        // triangle runs from 28dp,8dp to 35dp,0 to 42dp,8dp.
        path.moveTo(paddingRight, arrowHeight);
        path.lineTo(paddingRight + arrowWidth / 2f, 0);
        path.lineTo(paddingRight + arrowWidth, arrowHeight);

        // The path is left open, and the FILL style closes it into a triangle.
        canvas.drawPath(path, paint);

        // Painting before super.dispatchDraw puts the shape under the children, and dispatchDraw
        // runs even when a LinearLayout without a background skips onDraw.
        super.dispatchDraw(canvas);
    }

    int width;
    int height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
