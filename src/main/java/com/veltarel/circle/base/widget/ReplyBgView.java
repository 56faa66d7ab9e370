/*
 * Paints a rounded background in the skin's reply colour over the full measured width and height,
 * leaving a strip topOffset tall unpainted at the top. onMeasure records the size from the
 * parent's spec, and onDraw builds the rectangle from that size on every draw.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.circle.R;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;

/**
 * 绘制评论的背景
 */
public class ReplyBgView extends View {
    private Paint bgPaint;
    private int viewWidth, viewHeight;
    private float cornerRadius;
    private Rect bgRect;
    private RectF bgRectF;
    /**
     * Height in pixels of the unpainted strip above the background, 5 dp.
     */
    private float topOffset;

    public ReplyBgView(Context context) {
        this(context, null);
    }

    public ReplyBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context ctx) {
        topOffset = AppUtils.dpToPx(ctx, 5f);
        cornerRadius = AppUtils.dpToPx(ctx, 3f);
        bgRect = new Rect();
        bgRectF = new RectF();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on each draw, so a changed SkinManager value takes effect on the next redraw.
        bgPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_circle_replay_bg_color));
        // The integer Rect is copied into the reused RectF because this drawRoundRect takes a
        // RectF; in a 200 x 80 view with 5 dp = 15 px, the box spans y 15 to 80.
        bgRect.set(0, (int) topOffset, viewWidth, viewHeight);
        bgRectF.set(bgRect);
        canvas.drawRoundRect(bgRectF, cornerRadius, cornerRadius, bgPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken whatever the mode, so the view fills all the space its parent
        // offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
