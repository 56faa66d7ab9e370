/*
 * Draws a button as a rounded rectangle with centered text, in one of three color pairs: normal,
 * pressed while the finger is inside, and disabled. The constructor resolves all six colors once
 * through SkinManager from resource ids in the CustomButton attributes, with green, white and gray
 * as defaults. onTouchEvent stores the touch point and invalidates, and onDraw compares that point
 * with the view bounds to choose pressed or normal colors. onMeasure copies the view's text size
 * and typeface into the text paint that onDraw uses.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;

/**
 * 支持换肤功能的自定义按钮
 */

public class CustomButton extends AppCompatTextView {
    /**
     * -1 means no touch. (-1, -1) lies outside bounds that start at 0, so onDraw uses the normal
     * colors.
     */
    private int touchX = -1;
    private int touchY = -1;

    //普通背景颜色，按下背景颜色，普通文字颜色，按下文字颜色
    private int normalBgColor, pressedBgColor, normalTextColor, pressedTextColor;
    //不可用的背景颜色，文字颜色
    private int disabledBgColor, disabledTextColor;
    //圆角的大小
    private float cornerRadius;

    //画笔
    private Paint fillPaint;
    //画文字的画笔
    private Paint textPaint;
    //矩形的边界
    private RectF bounds;
    //测量文字高度用的边界
    private Rect heightBounds;
    //测量文字宽度用的边界
    private Rect widthBounds;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indexes 0 to 5 are the six colors, in the order the fields declare them, and
        // index 6 is the corner radius, which is 5 pixels if unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

        normalBgColor = SkinManager.getInstance().getColor(ta.getResourceId(0, R.color.public_green_color));
        pressedBgColor = SkinManager.getInstance().getColor(ta.getResourceId(1, R.color.public_green_color));
        normalTextColor = SkinManager.getInstance().getColor(ta.getResourceId(2, R.color.public_white_color));
        pressedTextColor = SkinManager.getInstance().getColor(ta.getResourceId(3, R.color.public_white_color));
        disabledBgColor = SkinManager.getInstance().getColor(ta.getResourceId(4, R.color.gray));
        disabledTextColor = SkinManager.getInstance().getColor(ta.getResourceId(5, R.color.public_white_color));

        cornerRadius = ta.getDimension(6, 5);

        ta.recycle();

        initPaints();
    }

    /**
     * 创建几个画笔,画笔是支持抗锯齿的
     */
    private void initPaints() {
        //渲染背景颜色
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //渲染文字颜色
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //文字居中对齐
        textPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);

        bounds = new RectF();

        heightBounds = new Rect();
        widthBounds = new Rect();
    }


    /**
     * 测量自身大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //设置文字的大小  类型
        textPaint.setTextSize(this.getTextSize());
        textPaint.setTypeface(this.getTypeface());

        // For an AT_MOST spec, as with wrap_content, the size is the text bounds plus 50 pixels;
        // for example, text of 120 by 30 gives 170 by 80. Other modes keep the size from the spec.
        if (MeasureSpec.AT_MOST == hMode) {
            textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), heightBounds);
            height = heightBounds.height() + 50;
        }

        if (MeasureSpec.AT_MOST == wMode) {
            textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), widthBounds);
            width = widthBounds.width() + 50;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The superclass is not called, so this method paints both the background and the text itself.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, this.getWidth(), this.getHeight());

        // The baseline centers the font's top-to-bottom box on the view: a height of 100, top -40
        // and bottom 10 give 50 + 25 - 10 = 65, so the box spans 25 to 75.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        //文字的基线
        float baseY = (getHeight() / 2.0f) + ((fm.bottom - fm.top) / 2.0f) - fm.bottom;

        if (isEnabled()) {
            // The bounds cover the whole view, so the pressed colors show only while the stored
            // touch point lies inside it.
            if (bounds.contains(touchX, touchY)) {
                fillPaint.setColor(pressedBgColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                textPaint.setColor(pressedTextColor);
            } else {
                fillPaint.setColor(normalBgColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                textPaint.setColor(normalTextColor);
            }

            // Half the padding difference shifts the text onto the content center, horizontally by
            // left minus right and vertically by top minus bottom.
            canvas.drawText(this.getText().toString(), (float) getWidth() / 2 + (getPaddingLeft() - getPaddingRight()) / 2.0f, baseY + (getPaddingTop() - getPaddingBottom()) / 2.0f, textPaint);
        } else {
            // Disabled drawing ignores the touch point entirely.
            fillPaint.setColor(disabledBgColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            textPaint.setColor(disabledTextColor);

            canvas.drawText(this.getText().toString(), (float) getWidth() / 2 + (getPaddingLeft() - getPaddingRight()) / 2.0f, baseY + (getPaddingTop() - getPaddingBottom()) / 2.0f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // Returning true on down claims the rest of the gesture, and the superclass never sees
            // the down event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A click fires only when the finger lifts inside the view. Resetting the point
                // afterwards makes the next draw use the normal colors.
                if (bounds.contains(touchX, touchY)) performClick();

                touchX = -1;
                touchY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchX = -1;
                touchY = -1;
            }
            invalidate();
        }

        // Reached for every event except down, and for all events while disabled.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Replaces only the normal background color that onDraw uses. The pressed and disabled colors
     * stay, and the superclass is not called.
     */
    @Override
    public void setBackgroundColor(int color) {
        normalBgColor = color;
        invalidate();
    }

    /**
     * Likewise, this changes only the normal text color that onDraw paints with.
     */
    @Override
    public void setTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }
}
