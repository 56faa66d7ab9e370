/*
 * Draws a single legend marker: a horizontal line across a fixed 14dp width, with a ring and a
 * colored dot at its centre. The marker is vertically centred in whatever height the parent gives.
 * setColor supplies the color and triggers the redraw.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
public class DataLineIconView extends View {
    private int barThickness;//条目实体线
    private int innerRadius;//内半径
    private int outerRadius;//外半径
    private int color;
    private int bgColor;//内部背景色
    RectF rect;//线条的矩形
    Paint paint;//画笔

    private int viewWidth;
    private int viewHeight;
    private int iconSize;

    public DataLineIconView(Context context) {
        super(context);
        init(context);
    }

    public DataLineIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataLineIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width is always the fixed 14dp from init, whatever the parent offers. Only the
        // height comes from the measure spec.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void init(Context context) {
        iconSize = RequestSigner.dipToPx(context, 14);
        barThickness = RequestSigner.dipToPx(context, 2f);
        innerRadius = RequestSigner.dipToPx(context, 3f);
        viewWidth = RequestSigner.dipToPx(context, 14);

        outerRadius = innerRadius + RequestSigner.dipToPx(context, 1.5f);
        bgColor = SkinManager.getInstance().getColor(R.color.sk_card_bg);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color of 0 means none has been set, so nothing is drawn. Before measuring, viewHeight
        // is 0 and drawing is skipped as well.
        if (color == 0) {
            return;
        }
        if (viewHeight == 0) {
            return;
        }

        paint.setColor(color);
        rect.left = 0;
        // The line is barThickness tall and centred on the view's midline.
        rect.top = viewHeight / 2.0f - barThickness / 2.0f;
        rect.right = viewWidth;
        rect.bottom = rect.top + barThickness;
        canvas.drawRect(rect, paint);

        // The outer circle in the background color clears a ring around the centre, then the
        // smaller colored dot fills it. This is the same marker shape that DataLineChartTitle
        // draws.
        paint.setColor(bgColor);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, outerRadius, paint);

        paint.setColor(color);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, innerRadius, paint);
    }
}
