/*
 * FrameLayout that rounds its corners. The radius of each corner comes from XML attributes or from
 * setRadius. Children are drawn into an offscreen layer, which is then masked by a rounded-rect
 * path built from the view size minus padding. onSizeChanged and invalidate rebuild that path. On
 * API 27 and below the mask keeps what lies inside the path; on newer versions it erases
 * everything outside it.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welnolin.middleware.R;

public class RCFrameLayout extends FrameLayout {
    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    public float[] cornerRadii = new float[8];
    public Path clipPath;
    /**
     * Full view size, set in onSizeChanged. It is empty until the first size change, so any path
     * built before then is empty.
     */
    private final RectF bounds;
    public Region clipRegion;
    public Paint paint;
    /**
     * When true, draw also clips the whole view, background included, to the rounded path.
     */
    private boolean clipEnabled = false;

    public RCFrameLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public RCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radii are read in pixels and default to 0, a square corner; each corner's value is used
        // for both of its axes.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RCFrameLayout, defStyleAttr, 0);
        int topLeftRadius = array.getDimensionPixelSize(R.styleable.RCFrameLayout_rc_top_left, 0);
        int topRightRadius = array.getDimensionPixelSize(R.styleable.RCFrameLayout_rc_top_right, 0);
        int bottomRightRadius = array.getDimensionPixelSize(R.styleable.RCFrameLayout_rc_bottom_right, 0);
        int bottomLeftRadius = array.getDimensionPixelSize(R.styleable.RCFrameLayout_rc_bottom_left, 0);
        array.recycle();
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
        clipPath = new Path();
        bounds = new RectF();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        updateClipPath();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes the xfermode act only on the children's pixels; restore then
        // composites the masked result back.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawMask(canvas);
        canvas.restore();
    }

    private void drawMask(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels only where the path is painted. The other branch paints
        // the full rect minus the path with DST_OUT, clearing those pixels. Either way only the
        // inside of the rounded rect remains.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // API 27 及以下：用圆角路径以 DST_IN 保留内容
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(clipPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path exclusionPath = new Path();
            exclusionPath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            // For a 100 by 100 view with no padding and radius 10, the difference leaves just the
            // four corner slivers outside the arcs, which are then cleared.
            exclusionPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(exclusionPath, paint);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        // Rebuilds the path before requesting a redraw, so radius changes show on the next frame.
        updateClipPath();
        super.invalidate();
    }


    private void updateClipPath() {
        int widthPX = (int) bounds.width();
        int heightPX = (int) bounds.height();
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = widthPX - getPaddingRight();
        rect.bottom = heightPX - getPaddingBottom();
        this.clipPath.reset();
        this.clipPath.addRoundRect(rect, this.cornerRadii, Path.Direction.CW);
        // The region takes the path's outline, limited to the padded rectangle.
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.clipRegion.setPath(this.clipPath, clip);
    }

    /**
     * Applies one radius to both axes of all four corners; setRadius(12) sets all eight entries to
     * 12.
     */
    public void setRadius(int radius) {
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = radius;
        }
        invalidate();
    }
}
