package com.veltarel.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of five steps (progress 0 to 4): a line with a dot per step and a thumb on the chosen
 * one. Dragging reports each step passed (onProgressChange); lifting the finger settles on the
 * nearest step and reports it (onClick).
 */
public class SettingProgressView extends View {

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);

        void onClick(int progress);
    }

    private static final int STEPS = 5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private float thumbRadius;
    private int progress;
    private OnProgressChangeListener listener;

    public SettingProgressView(Context context) {
        this(context, null);
    }

    public SettingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRadius = dp(4);
        thumbRadius = dp(10);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(2));
        dotPaint.setColor(Color.parseColor("#DDDDDD"));
        thumbPaint.setColor(Color.parseColor("#3E8BF7"));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(STEPS - 1, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float stepX(int step) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + (right - left) * step / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(stepX(0), y, stepX(STEPS - 1), y, linePaint);
        for (int i = 0; i < STEPS; i++) {
            canvas.drawCircle(stepX(i), y, dotRadius, dotPaint);
        }
        canvas.drawCircle(stepX(progress), y, thumbRadius, thumbPaint);
    }

    private int nearestStep(float x) {
        int nearest = 0;
        for (int i = 1; i < STEPS; i++) {
            if (Math.abs(stepX(i) - x) < Math.abs(stepX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int step = nearestStep(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (step != progress) {
                    setProgress(step);
                    if (listener != null) {
                        listener.onProgressChange(step);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(step);
                if (listener != null) {
                    listener.onClick(step);
                }
                return true;
            default:
                return true;
        }
    }
}
