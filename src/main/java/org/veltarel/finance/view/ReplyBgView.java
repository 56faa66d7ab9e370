/*
 * Draws a filled rounded rectangle as a background and leaves an empty band of topOffset pixels
 * across the top. onMeasure records the spec sizes, and onDraw later uses them as the rectangle's
 * right and bottom. The fill color is fetched from SkinManager on every draw, so any redraw after
 * a skin change uses the new color.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;

public class ReplyBgView extends View {

    /**
     * 圆角矩形范围
     */
    private Rect rect;

    /**
     * 圆角矩形范围
     */
    private RectF rectF;

    /**
     * 圆角的弧度
     */
    private float cornerRadius;

    /**
     * 顶部留下的距离
     */
    private float topOffset;

    /**
     * 画笔
     */
    private Paint paint;
    /**
     * view的宽
     */
    private int viewWidth;
    /**
     * view的高
     */
    private int viewHeight;

    public ReplyBgView(Context context) {
        this(context, null);
    }

    public ReplyBgView(Context context,
                       @Nullable
                               AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyBgView(Context context,
                       @Nullable
                               AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        topOffset = AppUtils.dpToPx(context, 5.0F);
        cornerRadius = AppUtils.dpToPx(context, 3.0F);
        rect = new Rect();
        rectF = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(
                SkinManager.getInstance().getColor(R.color.sk_circle_replay_bg_color));

        // The rectangle spans the full width and starts topOffset below the top; e.g. a 200x60 px
        // view with topOffset 10 px gives (0, 10, 200, 60). The float offset is truncated to int
        // here.
        rect.set(0, (int) topOffset, viewWidth, viewHeight);
        rectF.set(rect);

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    /**
     * Takes the spec sizes whatever their mode, so an AT_MOST limit becomes the actual size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
