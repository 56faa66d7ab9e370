/*
 * Draws one calendar tab cell: a title line at the bottom, a filled circle above it holding the
 * day number, and, for number 1 outside the selected state, a slanted tick with subNumber beside
 * it. What it draws is driven by the public fields plus state. setSelected and touch-down change
 * state and ask for a redraw. onMeasure records the size that onDraw needs, and onDraw does
 * nothing until a nonzero width has been measured. Text heights and the circle radius are computed
 * on the first draw and then reused.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

/**
 * 日历Tab视图
 */

public class TabCalendarView extends View {
    /**
     * Both skin colors are read once, when the view is constructed, so a later skin change does
     * not reach an existing cell.
     */
    public int selectedColor = SkinManager.getInstance().getColor(R.color.public_red_color);//选中的颜色
    public int normalColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);//普通颜色
    public int pressedColor = getResources().getColor(R.color.tr_main_color_50red);
    public String title = "";
    public float titleTextSize;//标题文字大小
    public float numberTextSize;
    public float subTextSize;
    public int number;
    public int subNumber;
    private int titleTextHeight, numberTextHeight, subTextHeight;
    private int viewWidth, viewHeight;
    private Context context;
    private boolean selected;
    public boolean isRed;//是否是红色日期
    /**
     * 0 normal
     * 1 selected
     * 2 pressed
     */
    public int state;

    public int extraCount;

    /**
     * Set together with titleTextHeight on the first draw that has a width, using the height
     * measured at that moment.
     */
    private float circleRadius;//圆圈半径
    private boolean sizeReady;

    /**
     * This constructor also makes the view non-clickable; the attribute-set constructor leaves
     * clickability to the layout.
     */
    public TabCalendarView(Context context) {
        super(context);
        setClickable(false);
        this.context = context;
    }

    public TabCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {

        // The state == 2 test lets a call with an unchanged selection still clear the pressed
        // state left by onTouchEvent and redraw the cell.
        if (this.selected != selected || state == 2) {
            this.selected = selected;
            if (selected) {
                state = 1;
            } else {
                state = 0;
            }
            refresh();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(titleTextSize);
        // v is the 6dp spacing unit that places the title baseline, the circle centre and the
        // tick.
        float v = AppUtils.dp2px(context, 6);
        // Text height is half the font's descent-to-top span plus one: a span of 17.3 ceils to 18,
        // and (18 + 2) / 2 gives 10. With viewHeight 120, v 12 and that height, the radius is (120
        // - 30 - 10) / 2 = 40, so the circle spans y 12 to 92.
        if (titleTextHeight == 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            titleTextHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
            //radius
            circleRadius = (viewHeight - 2.5f * v - titleTextHeight) / 2f;
        }
        if (isRed) {
            paint.setColor(context.getResources().getColor(R.color.public_red_color));
        } else {
            paint.setColor(SkinManager.getInstance().getColor(R.color.sk_sub_text));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        int x = viewWidth / 2;
        // The title baseline sits one unit v above the bottom edge, 108 in the example above.
        int y = (int) (viewHeight - v);
        canvas.drawText(title, x, y, paint);

        //draw circle
        x = viewWidth / 2;
        y = (int) (circleRadius + v);
        // The circle fill follows state: 1 is selected (red for red dates), 2 is pressed, and any
        // other value is normal.
        switch (state) {
            case 1:
                if (isRed) {
                    paint.setColor(context.getResources().getColor(R.color.public_red_color));
                } else {
                    paint.setColor(selectedColor);
                }
                break;
            case 2:
                paint.setColor(pressedColor);
                break;
            default:
                paint.setColor(normalColor);
                break;
        }
        canvas.drawCircle(x, y, circleRadius, paint);

        //draw sub number
        if (isRed) {
            paint.setColor(context.getResources().getColor(R.color.public_red_color));
        } else {
            paint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        paint.setTextSize(subTextSize);
        if (subTextHeight == 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            subTextHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        }
        // With v 12 and radius 40, the line runs from (w/2 - 26, 40) up to (w/2 - 10, 18), and
        // subNumber is right-aligned about four pixels right of the line's lower end, 3/4 of
        // subTextHeight above it.
        if (number == 1 && state != 1) {
            int startX = (int) (viewWidth / 2 - circleRadius * 0.65f);
            int endX = (int) (viewWidth / 2 - circleRadius * 0.25f);
            int startY = (int) (1.5f * v + circleRadius * 0.55f);
            int endY = (int) (1.5f * v);
            canvas.drawLine(startX, startY, endX, endY, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(subNumber + "",
                    (int) (startX + circleRadius * 0.12f),
                    startY - subTextHeight * 3 / 4, paint);
        }

        //draw number
        paint.setTextSize(numberTextSize);
        if (numberTextHeight == 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            numberTextHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        }

        x = viewWidth / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        // numberTextHeight / 2 is integer division, so the baseline is the circle centre plus half
        // the digit height rounded down, which roughly centres the digits in the circle.
        y = (int) (circleRadius + v + numberTextHeight / 2);


        // A selected red date has a red circle, so its number switches to white to stay visible;
        // unselected red dates keep red digits.
        if (isRed) {
            //whiteColor
            if (state == 1) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(context.getResources().getColor(R.color.public_red_color));
            }
        } else {
            paint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }


        canvas.drawText(number + "", x, y, paint);
    }

    private void refresh() {
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed state stays until setSelected is called; nothing here resets it on
                // release or cancel.
                state = 2;
                invalidate();
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Only the first measure forces a redraw; later size changes rely on the normal layout
        // pass.
        if (!sizeReady) {
            refresh();
            sizeReady = true;
        }
    }
}
