/*
 * Paints a rectangle with square top corners and rounded bottom corners, filled with a two-color
 * linear gradient. setState chooses the colors and marks the shader dirty: blue, green or red
 * resource pairs for states 0, -1 and 1, or the night pair whenever the external skin is active.
 * onDraw rebuilds the gradient only while dirty, using the width and height saved by
 * onSizeChanged.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public class TradeCardBackView extends View {

    float height;
    float width;
    /**
     * 2dp × 2.5 = 5dp, applied to the bottom corners through radii.
     */
    float topRadius;
    /**
     * 94% of the screen width × 39/100, e.g. 1080 px gives about 396 px. This sets how far up from
     * the bottom the gradient starts.
     */
    float headerHeight;
    RectF rect;
    float[] radii;
    Paint paint;
    float cornerRadius;
    Path path;
    Shader shader;
    int startColor;
    int endColor;
    boolean dirty;

    int state;

    public TradeCardBackView(Context context) {
        super(context);
        init();
    }

    public TradeCardBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TradeCardBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        cornerRadius = AppUtils.dpToPx(getContext(), 2f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setTextSize(AppUtils.dpToPx(getContext(), 10f));

        path = new Path();

        topRadius = cornerRadius * 2.5f;

        headerHeight = DeviceGlobals.screenWidth * 0.94f * 39 / 100;

        rect = new RectF();
        // These initial colors only reach the paint once something sets dirty, which here means
        // setState.
        if (SkinManager.getInstance().isExternalSkin())
        {
            startColor = getResources().getColor(R.color.pf_trade_head_night_start);
            endColor = getResources().getColor(R.color.pf_trade_head_night_end);
        }
        else
        {
            startColor = getResources().getColor(R.color.pf_trade_head_blue_start);
            endColor = getResources().getColor(R.color.pf_trade_head_blue_end);
        }

        // Path.addRoundRect reads x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so the zeros keep the top corners square.
        radii = new float[]{0, 0, 0, 0, topRadius, topRadius, topRadius, topRadius};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Dirty is set here only once a shader exists; before that, the first setState sets it
        // anyway.
        if (shader != null) dirty = true;

    }

    public void setState(int state) {
        this.state = state;

        if (SkinManager.getInstance().isExternalSkin())
        {
            startColor = getResources().getColor(R.color.pf_trade_head_night_start);
            endColor = getResources().getColor(R.color.pf_trade_head_night_end);
        }
        else
        {
            // A state other than 0, -1 or 1 keeps the previous colors but still marks the shader
            // dirty.
            switch (state) {
                case 0:
                    startColor = getResources().getColor(R.color.pf_trade_head_blue_start);
                    endColor = getResources().getColor(R.color.pf_trade_head_blue_end);
                    break;
                case -1:
                    startColor = getResources().getColor(R.color.pf_trade_head_green_start);
                    endColor = getResources().getColor(R.color.pf_trade_head_green_end);
                    break;
                case 1:
                    startColor = getResources().getColor(R.color.pf_trade_head_red_start);
                    endColor = getResources().getColor(R.color.pf_trade_head_red_end);
                    break;
            }
        }

        dirty = true;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();

        // The shader is rebuilt after setState or a size change marks it dirty. Until the first
        // setState call, the paint has no shader.
        if (dirty) {
            dirty = false;
            // The gradient runs diagonally from (0, height - headerHeight) to (width, height):
            // with height 500 and headerHeight 396, it starts at y 104. MIRROR reflects the colors
            // above that start row.
            shader = new LinearGradient(0, -this.headerHeight + this.height, this.width, this.height, new int[]
                    {startColor, endColor}, null, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        }
        //绘制背景
        rect.left = 0;
        rect.right = this.width;
        rect.bottom = this.height;
        rect.top = 0.0f;
        // path was reset at the top of onDraw, so each frame holds just this one rounded
        // rectangle.
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

    }
}
