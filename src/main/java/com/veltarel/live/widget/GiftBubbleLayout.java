/*
 * Relative layout that paints its own background shape: a tag-like polygon 247dp wide and 38dp
 * tall whose right side comes to a point, filled with the gift bubble colour. The path is rebuilt
 * on every draw. Because onDraw runs before the children are dispatched, child views appear on top
 * of the shape.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltarel.live.R;

import org.ellalix.utils.AppUtils;

public class GiftBubbleLayout extends RelativeLayout {

    private Context context;
    private Paint paint;
    private Path path;

    public GiftBubbleLayout(Context context) {
        super(context);
        this.context = context;
        initDrawTools();
    }

    public GiftBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawTools();
    }

    public GiftBubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDrawTools();
    }

    private void initDrawTools() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(getResources().getColor(R.color.tr_live_gift_bubble));
        paint.setStrokeWidth(4);
        path.reset();
        // Points trace (0,0) → (235,0) → (247,14) → (235,38) → (0,38); the paint's default fill
        // style closes the shape back to the origin, so the tip sits 14dp below the top edge.
        path.moveTo(0, 0);
        path.lineTo(AppUtils.dpToPx(context, 235), 0);
        path.lineTo(AppUtils.dpToPx(context, 247), AppUtils.dpToPx(context, 14));
        path.lineTo(AppUtils.dpToPx(context, 235), AppUtils.dpToPx(context, 38));
        path.lineTo(0, AppUtils.dpToPx(context, 38));
        canvas.drawPath(path, paint);
    }
}
