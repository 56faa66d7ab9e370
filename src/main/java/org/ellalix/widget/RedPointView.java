/*
 * Draws either a plain red circle or, in number mode, a red pill holding a count. The constructor
 * reads the type and number-mode attributes, and initPaints fixes the paints and, for number mode,
 * the one- and two-digit widths, height and text size from the type. onMeasure uses those fixed
 * sizes in number mode and a square sized from the parent's spec otherwise, and onDraw paints to
 * match. setNum is the caller's entry point: it picks the text and width, then requests a layout
 * or a redraw and sets visibility.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;

/**
 * 红色的小红点。<br>
 * 可以设置类型，数字圆点的大小依据类型而定，普通圆点的大小依据xml文件的长宽设置而来
 */
public class RedPointView extends View {
    private Paint paint;
    private Paint numberBackgroundPaint;
    private TextPaint textPaint;

    private String text;
    /**
     * Fixed at construction; initPaints creates textPaint and the number sizes only when it is
     * true, so onDraw reads them only in that mode.
     */
    private boolean numberMode;// 是否为数字类型圆点

    private int type;// 小红点类型,默认为1,1为小，其他为大
    private int strokeWidth;// 大号圆点中，背景描边的大小
    //数字圆点当前的宽高
    private int currentWidth;
    private int height;
    //数字圆点显示一位数、两位数时的宽度
    private int singleDigitWidth;
    private int doubleDigitWidth;


    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RedPointView);
        type = a.getInt(R.styleable.RedPointView_type, 1);
        numberMode = a.getBoolean(R.styleable.RedPointView_isNumber, false);
        a.recycle();
        initPaints();
    }

    /**
     * 初始化画笔，数字类型圆点额外初始化背景画笔和文字画笔
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.public_red_color));

        if (numberMode) {
            // Only a type other than 1 uses this, as the inset between the background pill and the
            // red fill.
            strokeWidth = AppUtils.dpToPx(getContext(), 1.5f);

            //大圆点最外层的画笔
            numberBackgroundPaint = new Paint();
            numberBackgroundPaint.setAntiAlias(true);
            numberBackgroundPaint.setStyle(Paint.Style.FILL);
            // The background takes the current skin's card color, read once here.
            numberBackgroundPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

            //文字画笔
            textPaint = new TextPaint();
            textPaint.setColor(getResources().getColor(R.color.public_white_color));
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);

            if (type == 1) {
                singleDigitWidth = AppUtils.dpToPx(getContext(), 16f);
                doubleDigitWidth = AppUtils.dpToPx(getContext(), 21f);
                // Starts at the one-digit width; setNum widens it for two-digit counts.
                currentWidth = singleDigitWidth;
                height = AppUtils.dpToPx(getContext(), 16f);
                textPaint.setTextSize(AppUtils.dpToPx(getContext(), 10f));
            } else {
                singleDigitWidth = AppUtils.dpToPx(getContext(), 22f);
                doubleDigitWidth = AppUtils.dpToPx(getContext(), 27f);
                currentWidth = singleDigitWidth;
                height = AppUtils.dpToPx(getContext(), 22f);
                textPaint.setTextSize(AppUtils.dpToPx(getContext(), 12f));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (numberMode) {
            //数字圆点直接设定宽高
            setMeasuredDimension(currentWidth, height);
        } else {
            //小圆点
            int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            // 红色小圆点默认直接大小是7dp
            int height = Integer.MIN_VALUE == hSpecMode ? AppUtils.dpToPx(getContext(), 7f) : hSpecSize;
            int width = Integer.MIN_VALUE == wSpecMode ? AppUtils.dpToPx(getContext(), 7f) : wSpecSize;
            // The smaller side becomes the diameter, e.g. a 20 by 12 px spec gives a 12 by 12
            // square, so the circle fits.
            int diameter = Math.min(height, width);
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (numberMode) {
            if (type == 1) {
                canvas.drawRoundRect(0, 0, currentWidth, height, height, height, paint);
            } else {
                //画外层背景圆角矩形
                canvas.drawRoundRect(0, 0, currentWidth, height, height / 2f, height / 2f, numberBackgroundPaint);
                //画红色实心圆角矩形
                canvas.drawRoundRect(strokeWidth, strokeWidth, currentWidth
                        - strokeWidth, height - strokeWidth, height, height, paint);
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centers the text vertically: with top -10, bottom 3 and height 16, the baseline is 8
            // + 6.5 - 3 = 11.5.
            float baseline = height / 2f + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, currentWidth / 2f, baseline, textPaint);
            }
        } else {
            // Both center coordinates use the width, relying on onMeasure having made the view
            // square.
            canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() / 2f, paint);
        }
    }

    /**
     * 为圆点设置显示里面的数字(只有数字类型圆点才显示数字)
     *
     * @param num 数字
     */
    public void setNum(int num) {
        // A zero or negative count hides the view with GONE, so it takes no layout space.
        if (num > 0) {
            int requiredDigitWidth = 0;
            if (num > 9) {
                // Counts above 99 show as 99 to fit the two-digit width; e.g. 150 gives the text
                // "99" at doubleDigitWidth.
                if (num > 99) {
                    num = 99;
                }
                requiredDigitWidth = doubleDigitWidth;
            } else {
                requiredDigitWidth = singleDigitWidth;
            }
            text = String.valueOf(num);
            // A width change needs requestLayout so onMeasure reports the new size; with the same
            // width only the text changed, so a redraw is enough.
            if (currentWidth != requiredDigitWidth) {
                currentWidth = requiredDigitWidth;
                requestLayout();
            } else {
                invalidate();
            }
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
