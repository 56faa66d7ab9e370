/*
 * Draws a segmented tab control: a rounded outline for some modes, a rounded background, a filled
 * indicator block that slides from the previously selected tab to the current one, and the titles.
 * A touch whose down and up fall on the same tab sets lastIndex and currentIndex, then restarts a
 * 0-to-1 animator. Each animator frame stores animFraction and redraws, so onDraw interpolates the
 * indicator position from that fraction. The mode value picks the paint colors through applyMode
 * or setMode, and skin-change events delivered over EventBus while the view is attached reapply
 * them. onMeasure must run before drawing or touch handling, because tabWidth comes from the
 * measured width.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

/**
 * 分段式选项卡，选中块切换时带滑动动画
 */
public class TCTabView extends View {
    /**
     * Mode 101 uses white colors, 102 uses transparent colors with bold selected text and
     * dividers, 103 and 104 draw a bitmap beside tab 1, and any other value uses skin colors.
     */
    private int mode = 100;
    private int width;
    private int height;
    /**
     * Tab indices under ACTION_DOWN and ACTION_UP; the selection changes only when the two are
     * equal.
     */
    private int downIndex = 0;
    private int upIndex = 0;
    /**
     * The indicator slides from lastIndex to currentIndex as animFraction goes from 0 to 1.
     */
    private int currentIndex;
    private int lastIndex;
    /**
     * The single placeholder keeps tabCount at 1 until titles are set, so the division by tabCount
     * in onMeasure has a nonzero divisor.
     */
    private String[] titles = {""};

    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;
    private RectF indicatorRect;
    private TabSelectedListener listener;

    private ValueAnimator animator;
    private int duration = 300;

    /**
     * Values 0 and 1 mean no slide is in progress; touch handling ignores taps at any value in
     * between.
     */
    private float animFraction;

    private int tabCount;
    /**
     * Integer division truncates: a width of 301 with 3 tabs gives 100, leaving 1 px unused at the
     * right.
     */
    private int tabWidth;
    private float strokeWidth;
    /**
     * Insets the outline by half the stroke, so the stroke, which is centered on the rect edge,
     * stays inside the view.
     */
    private float halfStrokeWidth;
    private int textSize;

    private float cornerRadius;//圆角半径

    //各tab的小红点
    ArrayMap<Integer, Boolean> redDotVisible = new ArrayMap<Integer, Boolean>();
    /**
     * Horizontal inset on both sides; it is 0 here, so the tab x positions reduce to i * tabWidth.
     */
    private int paddingLeft;

    public TCTabView(Context context) {
        this(context, null);
    }

    public TCTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray pTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TCTabView);
        // Index 0 holds comma-separated titles, so "A,B,C" gives 3 tabs; index 1 holds the mode,
        // defaulting to 100.
        String conStr = pTypedArray.getString(0);
        mode = pTypedArray.getInt(1, 100);
        if (!TextUtils.isEmpty(conStr)) {
            titles = conStr.split(",");
        }
        pTypedArray.recycle();

        // Must run after titles is filled, because init copies titles.length into tabCount.
        init(context);
    }

    public TCTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor reads no attributes, so titles and mode keep their defaults until
        // setContents or setMode is called.
        init(context);
    }

    private void init(Context context) {
        textSize = AppUtils.dpToPx(context, 14);
        strokeWidth = 0.8f;
        halfStrokeWidth = strokeWidth / 2;
        cornerRadius = AppUtils.dpToPx(context, 15);
        // Replaces the 300 ms field default before the animator reads it, so slides last 230 ms.
        duration = 230;
        // titles holds at least one entry here: a single empty placeholder unless the two-argument
        // constructor filled it from the comma-separated styleable attribute.
        tabCount = titles.length;
        paddingLeft = 0;

        indicatorRect = new RectF();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setTextSize(textSize);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);

        // force is true because mode already equals this.mode; without it the early return would
        // leave the paints at their default color.
        applyMode(mode, false, true);

        // Runs linearly from 0 to 1, and each update stores the fraction and invalidates, so
        // onDraw recomputes the indicator every frame.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (Float) animation.getAnimatedValue();
                invalidate();
                Logger.logVerbose("TestAnimation", "===onAnimationUpdate==" + animFraction);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.logVerbose("TestAnimation", "===onAnimationStart==");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw surrounding area.
        indicatorRect.set(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth);
        if (mode == 100 || mode == 102 || mode == 103 || mode == 104) {
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, fillPaint);
        }


        // draw background area
        indicatorRect.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, backgroundPaint);


        /**
         * 绘制选中指示块，按动画进度从上一个tab滑向当前tab
         */
        float left = lastIndex * tabWidth + paddingLeft;
        float right = currentIndex * tabWidth + paddingLeft;

        // Example: lastIndex 0, currentIndex 2, tabWidth 100, fraction 0.5 gives offset 100 and
        // left 100, so the indicator covers tab 1 halfway through the slide. Here right first
        // holds the target start and is then reused as the indicator's right edge.
        float offset = (right - left) * animFraction;
        left += offset;
        right = left + tabWidth;

        indicatorRect.set(left - paddingLeft + strokeWidth, strokeWidth, right + paddingLeft - strokeWidth, height - strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, fillPaint);

        int offsetY = (int) getTextCenterOffset(textPaint);
        // Baseline y is computed from the text center offset: with height 90 and an offset of 11,
        // dy = 101 / 2 = 50 by integer division.
        int dy = (height + offsetY) / 2;

        for (int i = 0; i < titles.length; i++) {
            // Center of tab i; both text paints are center-aligned, so drawing at dx centers the
            // title.
            int dx = i * tabWidth + tabWidth / 2 + paddingLeft;

            float drawIndex = left + tabWidth / 2 - paddingLeft;
            if (drawIndex < 0) {
                drawIndex = 0;
            }


            // This is the tab holding the indicator's center. For example, left 100 with tabWidth
            // 100 puts the center at 150, which is tab 1. Negative centers are clamped to tab 0.
            int index = (int) (drawIndex / tabWidth);

            // The selected paint is used only for the tab under the indicator, and only if that
            // tab is the current or last one. During a slide from 0 to 2, tab 1 keeps the normal
            // color while the indicator passes over it.
            if (index == i && (index == currentIndex || index == lastIndex)) {
                if (mode == 102) {
                    Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                    selectedTextPaint.setTypeface(boldTypeface);
                } else {
                    Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                    selectedTextPaint.setTypeface(boldTypeface);

                }
                canvas.drawText(titles[i], dx, dy, selectedTextPaint);
            } else {
                canvas.drawText(titles[i], dx, dy, textPaint);
            }


            /**
             * 绘制tab之间的分隔线
             */
            if (mode == 102) {
                // The condition means i > index or i <= index - 2, so the two dividers beside the
                // indicator's tab are skipped. Each divider is 1 px wide and runs from height/4 to
                // 3*height/4.
                if (i + 1 > index + 1 || i + 1 <= index - 1) {
                    // No divider is drawn after the last tab.
                    if (i + 1 < titles.length) {
                        canvas.drawRect((i + 1) * tabWidth + paddingLeft, height / 4, (i + 1) * tabWidth + paddingLeft + 1, height / 2 + height / 4, fillPaint);
                    }
                }
            }

            /**
             * 绘制第二个tab的新标记图标
             */
            if (mode == 103 && i == 1) {
                // The bitmap's left edge sits at the right end of the centered title, with its top
                // at y = 0.
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_tab_data_new)).getBitmap();
                int textWidth = measureTextWidth(textPaint, titles[i]) / 2;
                int x = dx + textWidth;
                int y = 0;
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight()), null);
            }

            /**
             * 绘制第二个tab的新标记图标
             */
            if (mode == 104 && i == 1) {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_tab_data_new)).getBitmap();
                // A third of the text width, together with y = 3, places the bitmap further over
                // the title than in mode 103.
                int textWidth = measureTextWidth(textPaint, titles[i]) / 3;
                int x = dx + textWidth;
                int y = 3;
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight()), null);
            }

            /**
             * 绘制小红点
             */
            if (redDotVisible.get(i) != null && redDotVisible.get(i)) {
                Paint redPiant = new Paint();
                redPiant.setAntiAlias(true);
                redPiant.setColor(getResources().getColor(R.color.public_red_color));
                // The center x is the title's right end plus 3.5 dp. The center y is the text
                // center offset minus 2 dp, measured from the view top rather than from the
                // baseline.
                int cx = dx + measureTextWidth(textPaint, titles[i]) / 2 + AppUtils.dpToPx(getContext(), 3.5f);
                float cy = getTextCenterOffset(textPaint) - AppUtils.dpToPx(getContext(), 2);
                canvas.drawCircle(cx, cy, AppUtils.dpToPx(getContext(), 3.5f), redPiant);
            }
        }
    }

    /**
     * Sums per-glyph widths, each rounded up: widths 7.2 and 7.2 give 8 + 8 = 16. A null or empty
     * string gives 0.
     */
    public static int measureTextWidth(Paint textPaint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;

    }

    /**
     * currentIndex changes as soon as a tap commits, before the slide finishes.
     */
    public int getCUrrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as they are, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Recomputed on every measure; setContents requests layout, so this picks up a new
        // tabCount.
        tabWidth = (width - paddingLeft * 2) / tabCount;
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            selectTab(mode, false);
        }
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            // Redraws once the view is visible again.
            postInvalidate();
        }

    }

    /**
     * Leaves currentIndex unchanged; it only passes the mode to applyMode without force.
     */
    public void selectTab(int mode, boolean animation) {
        applyMode(mode, animation, false);
    }

    /**
     * Unlike applyMode, this recolors even when the mode is unchanged; skin-change events rely on
     * that.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 101:
                applyWhiteColors();
                break;
            case 102:
                applyTransparentColors();
                break;
            default:
                applySkinColors();
                break;
        }
    }

    /**
     * Does nothing when the mode is unchanged and force is false. The animation flag only posts a
     * redraw; it does not start the animator.
     */
    public void applyMode(int mode, boolean animation, boolean force) {
        // pass same mode.
        if (this.mode == mode && !force) {
            return;
        }

        this.mode = mode;
        switch (this.mode) {
            case 101:
                applyWhiteColors();
                break;
            case 102:
                applyTransparentColors();
                break;
            default:
                applySkinColors();
                break;
        }

        if (animation) {
            postInvalidate();
        }
    }

    private void applySkinColors() {
        // Returns without change if any paint is missing.
        if (fillPaint == null || backgroundPaint == null || textPaint == null || selectedTextPaint == null) {
            return;
        }
        // Colors come from SkinManager, so they follow the active skin; mode 101 reads app
        // resources directly instead.
        int fillColor = SkinManager.getInstance().getColor(R.color.public_title_tab_press_fill_color);
        int bgColor = SkinManager.getInstance().getColor(R.color.public_title_tab_normal_fill_color);
        int txtColor = SkinManager.getInstance().getColor(R.color.public_title_tab_normal_text_color);
        int txtSelected = SkinManager.getInstance().getColor(R.color.public_title_tab_press_text_color);

        fillPaint.setColor(fillColor);
        backgroundPaint.setColor(bgColor);
        textPaint.setColor(txtColor);
        selectedTextPaint.setColor(txtSelected);
    }

    private void applyWhiteColors() {
        if (fillPaint == null || backgroundPaint == null || textPaint == null || selectedTextPaint == null) {
            return;
        }
        int fillColor = getResources().getColor(R.color.public_white_color_90);
        int bgColor = getResources().getColor(R.color.public_white_color_22);
        int txtColor = getResources().getColor(R.color.public_white_color);
        int txtSelected = getResources().getColor(R.color.sk_main_text);

        fillPaint.setColor(fillColor);
        backgroundPaint.setColor(bgColor);
        textPaint.setColor(txtColor);
        selectedTextPaint.setColor(txtSelected);
    }

    private void applyTransparentColors() {
        if (fillPaint == null || backgroundPaint == null || textPaint == null || selectedTextPaint == null) {
            return;
        }
        int fillColor = SkinManager.getInstance().getColor(R.color.public_white_color_20);
        int bgColor = SkinManager.getInstance().getColor(R.color.public_trans);
        int txtColor = SkinManager.getInstance().getColor(R.color.public_white_color_70);
        int txtSelected = SkinManager.getInstance().getColor(R.color.public_white_color);

        fillPaint.setColor(fillColor);
        backgroundPaint.setColor(bgColor);
        textPaint.setColor(txtColor);
        selectedTextPaint.setColor(txtSelected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Positions at or left of the padding map to tab 0, positions at or beyond the
                // right padding map to the last tab, and anything else is divided by tabWidth.
                if(x - paddingLeft <= 0){
                    downIndex = 0;
                }else if(x >= width - paddingLeft){
                    downIndex = tabCount -1;
                }else{
                    downIndex = (int) ((x - paddingLeft) / tabWidth);
                }
                // Returning false when the current tab is pressed means the rest of the gesture is
                // not delivered, so re-tapping the selected tab does nothing.
                return downIndex != currentIndex;
            case MotionEvent.ACTION_UP:
                // A release outside the view bounds is consumed without selecting anything.
                if (x < 0 || x > width || y < 0 || y > height) {
                    return true;
                }
                if(x - paddingLeft <= 0){
                    upIndex = 0;
                }else if(x >= width - paddingLeft){
                    upIndex = tabCount -1;
                }else{
                    upIndex = (int) ((x - paddingLeft) / tabWidth);
                }
                if (upIndex == downIndex) {
                    if (animFraction == 0 || animFraction == 1) {

                        // The old current tab becomes the slide's starting point before
                        // currentIndex is updated.
                        lastIndex = currentIndex;
                        currentIndex = downIndex;
                        commitSelection();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * finish the selection.
     */
    public void commitSelection() {
        // Cancelling first lets the animator restart from 0. The listener is notified at once, not
        // when the slide ends.
        cancelAnimation();
        if (animator != null) {
            animator.start();
        }
        if (listener != null) {
            listener.onTabSelected(currentIndex);
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }


    private float getTextCenterOffset(Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half of the rounded-up descent minus top, plus 2: top -15.3 and descent 4.1 give
        // ceil(19.4) = 20, then 22, then 11.
        return (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    public void setOnTabSelectedListener(TabSelectedListener l) {
        listener = l;
    }

    /**
     * 设置选项卡内容，以逗号分隔
     */
    public void setContents(String contents) {
        // Null or empty contents keep the previous titles but still trigger a relayout;
        // currentIndex is not reset.
        if (!TextUtils.isEmpty(contents)) {
            titles = contents.split(",");
        }

        tabCount = titles.length;
        requestLayout();
        invalidate();
    }


    /**
     * tab 选中的接口回调
     */
    public interface TabSelectedListener {
        /**
         * Called from commitSelection with the newly selected index.
         */
        void onTabSelected(int index);
    }


    /**
     * 换肤事件，按当前样式重新设置颜色
     */
    public void onEvent(SkinChangeEvent event) {
        Logger.logVerbose("TestSkinTab", "===ChangeSkinEvent===" + event.isNight);
        setMode(mode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here is paired with unregistering in onDetachedFromWindow, so skin events
        // reach the view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The listener is cleared on detach and must be set again after the view is reattached.
        listener = null;
    }
}
