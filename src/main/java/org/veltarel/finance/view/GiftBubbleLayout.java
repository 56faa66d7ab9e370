/*
 * Draws a filled, anti-aliased speech-bubble shape behind its child views: a rectangle 235dp wide
 * and 38dp tall whose right side ends in a point reaching out to 247dp. Every constructor builds
 * the paint and path once, and each draw reuses them.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public class GiftBubbleLayout extends RelativeLayout {

    /**
     * Kept so onDraw can convert its dp coordinates to pixels.
     */
    private Context context;

    public GiftBubbleLayout(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public GiftBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public GiftBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private Paint paint;
    private Path path;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Reused on every draw; onDraw resets it first, so outlines from earlier frames never add
        // up inside it.
        path = new Path();//路径对象
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(getResources().getColor(R.color.tr_live_gift_bubble));
        paint.setStrokeWidth(4);

        // 气泡轮廓：左侧矩形加右侧尖角
        path.reset();
        // The five points run clockwise from the top-left corner. drawPath closes the shape, and
        // the paint's default fill style fills it.
        path.moveTo(0, 0);
        path.lineTo(AppUtils.dp2px(context, 235), 0);
        // The tip sits 14dp down, above the 19dp middle of the 38dp height, so the point leans
        // toward the top edge.
        path.lineTo(AppUtils.dp2px(context, 247), AppUtils.dp2px(context, 14));
        path.lineTo(AppUtils.dp2px(context, 235), AppUtils.dp2px(context, 38));
        path.lineTo(0, AppUtils.dp2px(context, 38));
        canvas.drawPath(path, paint);
    }
}
