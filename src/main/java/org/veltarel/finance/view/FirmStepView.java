/*
 * Draws a horizontal step indicator: one circle per entry in stepList, a line joining them, and
 * each entry's path string as a label centered under its circle. Steps up to lastFinish are drawn
 * in activeColor with a thicker line and the rest in inactiveColor; a negative lastFinish draws
 * every step inactive. onDraw recomputes firstLabelWidth and stepSpacing from the labels and the
 * width. The touch handler reuses those values to map a press to a step, so taps only map
 * correctly after a draw. The setters only store values; refresh() posts an invalidate.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.veltarel.finance.R;

public class FirmStepView extends View {

    private ArrayList<FileInfo> stepList;
    private int activeColor;
    private int inactiveColor;
    private int labelColor;
    private Paint paint;
    private float viewWidth;
    private float viewHeight;
    private boolean measured;
    private float textSize;
    private float strokeWidth;
    float firstLabelWidth;
    float stepSpacing;
    float textHeight;
    private Context context;
    private OnStepChangeListener stepChangeListener;
    private float roundRadius;
    /**
     * Index of the last completed step; a value below 0 means none.
     */
    private int lastFinish;
    /**
     * When false, every touch event is consumed and ignored.
     */
    private boolean touchable;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(dpToPx(textSize));
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public interface OnStepChangeListener {
        void onStepChanged(int checked);
    }

    public void setOnStepChangeListener(OnStepChangeListener onStepChangeListener) {
        this.stepChangeListener = onStepChangeListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public int getLastFinish() {
        return lastFinish;
    }

    public void setLastFinish(int lastFinish) {
        this.lastFinish = lastFinish;
    }

    public ArrayList<FileInfo> getStepList() {
        return stepList;
    }

    public void setStepList(ArrayList<FileInfo> stepList) {
        this.stepList = stepList;
    }

    public FirmStepView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void refresh() {
        invalidateView();
    }

    public FirmStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Colors, text size, radius and stroke width come from CustomView styleable indices 6, 7,
        // 8, 0, 4 and 5. The one-argument constructor reads none of them and leaves them at Java
        // defaults. The text size is a plain float in dp, converted when it is applied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);

        activeColor = typedArray.getColor(6,
                Color.GREEN);

        inactiveColor = typedArray.getColor(7,
                Color.GRAY);

        labelColor = typedArray.getColor(8,
                Color.GRAY);
        textSize = typedArray.getFloat(0, 12);
        roundRadius = typedArray.getDimension(4, dpToPx(3));
        strokeWidth = typedArray.getDimension(5, dpToPx(3));
        setHorizontalScrollBarEnabled(false);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(textSize));

        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

        typedArray.recycle();//一定要调用recycle方法
    }

    private float dpToPx(float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the raw dpi, so 3 dp at 480 dpi is 9 px.
        return dp * (displayMetrics.densityDpi / 160f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0)
            return;
        // At least two steps are needed because the spacing divides by size - 1.
        if (stepList == null || stepList.size() < 2) {
            return;
        }
        float leatSpace = dpToPx(2);
        firstLabelWidth = paint.measureText(stepList.get(0).path);
        float endLabelWidth = paint.measureText(stepList.get(stepList.size() - 1).path);
        // Circle centers run from half the first label's width plus leatSpace to viewWidth minus
        // half the last label's width minus leatSpace, so the end labels stay inside the view.
        // Example: width 600, label widths 60 and 80, leatSpace 6 and five steps give a spacing of
        // 129.5 and centers at 36, 165.5, 295, 424.5 and 554.
        stepSpacing = ((viewWidth - firstLabelWidth / 2 - endLabelWidth / 2) - leatSpace * 2) / (stepList.size() - 1);
        float r = roundRadius;
        float roundY = r + leatSpace;
        // With no step completed, one inactive line and every circle are drawn, using the paint's
        // current stroke width.
        if (lastFinish < 0) {//画灰色线
            float startX = firstLabelWidth / 2 + leatSpace;
            float endX = viewWidth - endLabelWidth / 2;
            paint.setColor(inactiveColor);
            canvas.drawLine(startX + r, roundY, endX, roundY, paint);
            for (int i = 0; i < stepList.size(); i++) {
                if (i > 0)
                    startX = startX + stepSpacing;
                canvas.drawCircle(startX, roundY, r, paint);
            }
        } else {
            float startX = firstLabelWidth / 2 + leatSpace;
            float endX = startX + stepSpacing * lastFinish;
            paint.setColor(activeColor);
            // The previous width is restored before the inactive part is drawn.
            float defaultStrokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth);//发亮的线粗一些
            canvas.drawLine(startX, roundY, endX, roundY, paint);
            for (int i = 0; i < (lastFinish + 1); i++) {
                if (i > 0)
                    startX = startX + stepSpacing;
                canvas.drawCircle(startX, roundY, r, paint);
            }
            paint.setStrokeWidth(defaultStrokeWidth);
            if (lastFinish < stepList.size() - 1) {//画灰色线
                float inactiveEndX = viewWidth - endLabelWidth / 2;
                paint.setColor(inactiveColor);
                canvas.drawLine(endX + r, roundY, inactiveEndX, roundY, paint);
                // Draws size - 1 - lastFinish circles, one for each remaining step, continuing
                // from the last active circle. i starts at 1 so the active circle is not redrawn
                // in grey; with five steps and lastFinish 1, three grey circles are drawn.
                for (int i = 1; i < stepList.size() - lastFinish; i++) {
                    if (i > 0)
                        endX = endX + stepSpacing;
                    canvas.drawCircle(endX, roundY, r, paint);
                }
            }
        }
        //画label
        float labelX = firstLabelWidth / 2 + leatSpace;
        // Labels share the circles' x positions and sit on a baseline leatSpace above the bottom
        // edge.
        float labelY = viewHeight - leatSpace;
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < stepList.size(); i++) {
            if (i > 0)
                labelX = labelX + stepSpacing;
            canvas.drawText(stepList.get(i).path, labelX, labelY, paint);
        }
    }

    private void invalidateView() {
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Only the first measure posts an invalidate, so a draw follows once the size is first
        // known.
        if (!measured) {
            measured = true;
            invalidateView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Sizes outside 1 to 9999 are ignored, and the last accepted size is kept.
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            viewWidth = w;
            viewHeight = h;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return true;
        }
        final int actionMasked = event.getActionMasked();
        // Only a press selects a step; the later events of the gesture return false.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int stepIndex = stepIndexAt(event.getX());
        if (stepIndex != lastFinish) {
            lastFinish = stepIndex;
            if (stepChangeListener != null) {
                stepChangeListener.onStepChanged(lastFinish);
            }
            invalidate();
        }
        return true;
    }

    private int stepIndexAt(float x) {
        // Rounds to the nearest step by adding 0.5 before truncating, then clamps to the last
        // index. With the example spacing, x 200 gives (200 - 30) / 129.5 + 0.5 = 1.81, so step 1.
        // Because truncation goes toward zero, points a little left of the first circle also map
        // to 0.
        int stepIndex = (int) (((x - firstLabelWidth / 2) / stepSpacing) + 0.5);
        if (stepIndex > stepList.size() - 1) {
            stepIndex = stepList.size() - 1;
        }
        return stepIndex;
    }
}
