/*
 * Draws one day cell of a calendar tab strip at a fixed 33 by 64 dp: the day number near the top,
 * a subtitle near the bottom, and a "month/" mark on the first of a month. Callers set the public
 * year, month, day, subtitle and today fields directly and switch the highlight through
 * setSelected. onDraw picks one of two paint schemes from the today and selected flags. Shared
 * helpers center text horizontally in the view and vertically in a 25 dp square that starts 10 dp
 * from the top.
 */
package com.veltarel.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.calendar.R;

import org.ellalix.utils.AppUtils;

/**
 * Description：tab 日历的单个日期视图
 **/
public class TabCalendarView extends View {

    public boolean today;

    private boolean selected;

    private int rectSize;

    private int rectPadding;

    private int cornerRadius;

    public int year;

    public int month;

    public int day;

    public String subtitle = "";

    private float textTopOffset;

    private int bottomOffset;

    private Paint backgroundPaint;

    private Paint textPaint;

    private boolean measured;

    public TabCalendarView(Context context) {
        super(context);
        // Only this constructor turns clicks off; the one taking attributes leaves the clickable
        // state as set.
        setClickable(false);
        init();
    }

    public TabCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        // Fixed offsets and box sizes are converted from dp once here, while text sizes are
        // converted again on every onDraw pass.
        textTopOffset = AppUtils.dpToPx(getContext(), 10);
        bottomOffset = AppUtils.dpToPx(getContext(), 12);
        rectPadding = AppUtils.dpToPx(getContext(), 4);
        rectSize = AppUtils.dpToPx(getContext(), 25);
        cornerRadius = AppUtils.dpToPx(getContext(), 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!today && !selected) {
            textPaint.setTypeface(Typeface.DEFAULT);
            // Only in the plain state does the first of a month get a small "month/" mark at the
            // left edge, with its baseline at 18 dp (1.8 times the 10 dp offset).
            if (day == 1) {
                textPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                textPaint.setTextSize(AppUtils.dpToPx(getContext(), 10));
                canvas.drawText(month + "/", 0, textTopOffset * 1.8F, textPaint);
            }
            textPaint.setTextSize(AppUtils.dpToPx(getContext(), 16));
            textPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            drawDayText(canvas, textPaint, String.valueOf(day));
            textPaint.setTypeface(Typeface.DEFAULT);
            int size = AppUtils.dpToPx(getContext(), 10);
            textPaint.setTextSize(size);
            textPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            drawSubtitle(canvas, textPaint, subtitle);
        } else {
            // The highlight square spans 4 to 29 dp horizontally and 10 to 35 dp vertically, so
            // its center at 16.5 dp matches half the 33 dp width used to center the day number.
            float left = rectPadding;
            float top = textTopOffset;
            float right = rectSize + rectPadding;
            float bottom = rectSize + textTopOffset;
            if (selected) {
                backgroundPaint.setColor(getContext().getResources().getColor(R.color.public_blue_color));
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, backgroundPaint);
                textPaint.setColor(getContext().getResources().getColor(R.color.public_white_color));
            } else {
                // Today without selection gets blue text, bold below, but no background square.
                textPaint.setColor(getContext().getResources().getColor(R.color.public_blue_text_color));
            }
            if (today || selected) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            int size = AppUtils.dpToPx(getContext(), 16);
            textPaint.setTextSize(size);
            drawDayText(canvas, textPaint, String.valueOf(day));

            textPaint.setTypeface(Typeface.DEFAULT);
            size = AppUtils.dpToPx(getContext(), 10);
            textPaint.setTextSize(size);
            textPaint.setColor(getContext().getResources().getColor(R.color.public_blue_text_color));
            drawSubtitle(canvas, textPaint, subtitle);
        }
    }

    private void drawDayText(Canvas canvas, Paint paint, String text) {
        // Width is measured from the day number rather than the text argument; both callers pass
        // that same string.
        float halfDayTextWidth = getHalfTextWidth(paint, String.valueOf(day));
        float baseline = getBaselineOffset(paint);
        float x = getWidth() / 2.00f - halfDayTextWidth;
        // The baseline is the center of the 25 dp square (12.5 dp) plus the font's baseline
        // offset, moved down by the 10 dp top offset.
        canvas.drawText(text, x, rectSize / 2.0f + baseline + textTopOffset, paint);
    }

    private void drawSubtitle(Canvas canvas, Paint paint, String text) {
        float halfSubtitleTextWidth = getHalfTextWidth(paint, subtitle);
        float x = getWidth() / 2.00f - halfSubtitleTextWidth;
        // The subtitle baseline sits 12 dp above the bottom, at 52 dp in the 64 dp cell.
        canvas.drawText(text, x, getHeight() - bottomOffset, paint);
    }

    // split center height，the baseline is center + offset
    private float getBaselineOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Half the font box height minus its descent gives how far the baseline lies below the
        // vertical center; with top -20 and bottom 5 this is 12.5 - 5 = 7.5.
        return (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
    }

    private float getHalfTextWidth(Paint paint, String text) {
        float result = paint.measureText(text) / 2.0f;
        return result;
    }

    private void refresh() {
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            invalidate();
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure pass schedules a redraw.
        if (!measured) {
            refresh();
            measured = true;
        }
        // The parent's measure specs are overridden, so the cell always reports 33 by 64 dp.
        setMeasuredDimension(AppUtils.dpToPx(getContext(), 33), AppUtils.dpToPx(getContext(), 64));
    }
}
