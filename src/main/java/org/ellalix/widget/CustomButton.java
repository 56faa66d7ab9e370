/*
 * A text button that paints its own rounded background and centred text instead of calling
 * super.onDraw. Its six colours are read from CustomButton attributes and resolved through
 * SkinManager, and pressed colours fall back to the normal ones. onTouchEvent records the finger
 * position and redraws. onDraw then uses the pressed colours while that point lies inside the
 * button, the normal ones otherwise, and the disabled colours whenever the view is disabled.
 * onMeasure sizes wrap-content dimensions from the text bounds.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

public class CustomButton extends AppCompatTextView {

    private Paint bgPaint, textPaint;

    private Rect heightBounds, widthBounds;
    private RectF rect;

    private int normalBgColor, pressBgColor;
    private int normalTextColor, pressTextColor;
    private int unableBgColor, unableTextColor;

    private float cornerRadius;

    //触摸点坐标
    private int touchX=-1;
    /**
     * -1,-1 means no finger is down; rect always starts at 0, so contains(-1, -1) is false and the
     * normal colours are drawn.
     */
    private int touchY=-1;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomButton);

        // getResourceId returns the default colour resource when the attribute is absent, and
        // SkinManager turns that resource id into the colour value.
        normalBgColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.CustomButton_bg_color_normal,
                R.color.public_green_color));

        // Without a press colour the pressed background equals the normal one, so pressing shows
        // no visual change.
        if (typedArray
                .hasValue(R.styleable.CustomButton_bg_color_press)) {
            pressBgColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                    R.styleable.CustomButton_bg_color_press,
                    R.color.public_green_color));
        } else {
            pressBgColor = normalBgColor;
        }

        normalTextColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.CustomButton_text_color_normal,
                R.color.public_white_color));

        if (typedArray
                .hasValue(R.styleable.CustomButton_text_color_press)) {
            pressTextColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                    R.styleable.CustomButton_text_color_press,
                    R.color.public_white_color));
        } else {
            pressTextColor = normalTextColor;
        }

        unableBgColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.CustomButton_bg_color_unable,
                R.color.custom_button_gray));

        unableTextColor = SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.CustomButton_text_color_unable,
                R.color.public_white_color));

        // The default of 5 is in pixels, because getDimension returns its fallback unconverted.
        cornerRadius = typedArray.getDimension(R.styleable.CustomButton_button_radius, 5f);

        // Recycled only after every attribute has been read; the TypedArray must not be used past
        // this point.
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
        heightBounds = new Rect();
        widthBounds = new Rect();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Copy the TextView's size and typeface so that the measured text bounds match what onDraw
        // paints.
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());

        // Only AT_MOST (typically wrap_content) is resized, to the text bounds plus 50 px,
        // ignoring padding; text bounds of 120 x 30 give 170 x 80. EXACTLY and UNSPECIFIED keep
        // the size from the spec.
        if (MeasureSpec.AT_MOST == heightMode) {
            textPaint.getTextBounds(this.getText().toString(), 0, this.getText().toString().length(), heightBounds);
            heightSize = heightBounds.height() + 50;
        }
        if (MeasureSpec.AT_MOST == widthMode) {
            textPaint.getTextBounds(this.getText().toString(), 0, this.getText().toString().length(), widthBounds);
            widthSize = widthBounds.width() + 50;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rect is refreshed on every draw, and onTouchEvent's hit test reuses it, so the test uses
        // the bounds from the latest draw.
        rect.set(0, 0, getWidth(), getHeight());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the middle of the font box (top to bottom) on the view's centre. For height 80, top
        // -28 and bottom 7: 40 + 17.5 - 7 = 50.5, so the box spans 22.5 to 57.5, centred on 40.
        float baseline = getHeight() / 2.0f + (fm.bottom - fm.top) / 2 - fm.bottom ;

        if (isEnabled()) {
            // The last recorded touch point decides the pressed look, so sliding a finger off the
            // button restores the normal colours while it is still down.
            if (rect.contains(touchX, touchY)) {
                bgPaint.setColor(pressBgColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
                textPaint.setColor(pressTextColor);
            } else {
                bgPaint.setColor(normalBgColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
                textPaint.setColor(normalTextColor);
            }

            // The horizontal centre is shifted by half the difference of left and right padding,
            // and the vertical centre by half the difference of top and bottom padding.
            canvas.drawText(getText().toString(),
                    getWidth() / 2.0f + (getPaddingLeft() - getPaddingRight()) / 2.0f, baseline + (getPaddingTop() - getPaddingBottom()) / 2.0f, textPaint);

        }else {
            // A disabled button ignores touches and always shows the unable colours.
            bgPaint.setColor(unableBgColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
            textPaint.setColor(unableTextColor);
            canvas.drawText(getText().toString(),
                    getWidth() / 2.0f + (getPaddingLeft() - getPaddingRight()) / 2.0f, baseline + (getPaddingTop() - getPaddingBottom()) / 2.0f, textPaint);
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch coordinates are updated on every event while enabled. ACTION_DOWN returns true
        // without calling super, which claims the gesture for the following events; every other
        // action reaches super.onTouchEvent.
        if (isEnabled()) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                invalidate();
                return true;
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                // A click fires only when the finger lifts inside the bounds. Afterwards the point
                // is reset so the next draw shows the normal colours.
                if(rect.contains(touchX, touchY)){
                    performClick();
                }
                touchX = -1;
                touchY = -1;
            }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                touchX = -1;
                touchY = -1;
            }
            // Also reached on ACTION_MOVE, so the pressed look follows the finger in and out of
            // the button.
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the normal background changes. The pressed colour keeps the value it got at
        // construction, and super is not called, so the view's own background is left untouched.
        this.normalBgColor = color;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // Only the colour used by this class's own drawing changes; super is not called, so the
        // TextView's text colour stays as it was.
        this.normalTextColor = color;
        invalidate();
    }

}
