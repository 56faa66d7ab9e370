/*
 * Draws a single row of step labels joined by horizontal lines, with the steps before
 * stepInfo.style in one colour and the rest in another. setStepInfo stores the labels, picks
 * spacing for two or three steps, measures the label widths at textSizeSp and requests a redraw.
 * onDraw then spreads the leftover width into the connecting lines, or shrinks the text until the
 * row fits. The shrunk size stays in textSizeSp and is used by later setStepInfo calls.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.modules.WebMoreModelInfo;

/**
 * 步骤view
 */
public class WebStepView extends View {

    private Context context;
    private Paint paint;
    private int viewWidth;
    private int stepWidth;
    private int lineLength;
    private int totalLabelWidth;
    private int startPadding;
    private int labelGap;
    private int contentWidth;
    private int stepCount;
    private WebMoreModelInfo.MenuTitle stepInfo;
    private float[] labelWidths;
    private int gapCount;
    private List<String> labels;
    /**
     * Passed through dpToPx, so it acts as a dp size; onDraw lowers it when the row is too wide.
     */
    private int textSizeSp = 13;


    public WebStepView(Context context) {
        this(context, null);
    }

    public WebStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        labels = new ArrayList<>();
        paint = new Paint();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量宽度
        int widthResult = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // Under wrap_content the width is only the horizontal padding; UNSPECIFIED leaves
                // it 0.
                widthResult = getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                widthResult = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        //测量高度
        int heightResult = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Height defaults to a sixth of the width, e.g. 600 px wide gives 100 px;
                // UNSPECIFIED leaves it 0.
                heightResult = widthResult / 6;
                break;
            case MeasureSpec.EXACTLY:
                heightResult = heightSize;
                break;
        }

        //设置本View的宽和高
        setMeasuredDimension(widthResult, heightResult);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setStepInfo has accepted a non-empty list.
        if (stepInfo == null) {
            return;
        }
        viewWidth = getMeasuredWidth(); // 画布的宽度
        float textHeight;

        // Width needed with every line at its minimum stepWidth.
        contentWidth = startPadding * 2 + totalLabelWidth + 2 * labelGap * gapCount + stepWidth * gapCount;

        if (contentWidth < viewWidth) {
            // Extra width goes into the lines. E.g. viewWidth 1000, startPadding 30, labels
            // totalling 300, labelGap 12 and three steps: (1000 - (60 + 300 + 48)) / 2 = 296 per
            // line.
            lineLength = gapCount > 0 ? (viewWidth - (startPadding * 2 + totalLabelWidth + 2 * labelGap * gapCount)) / gapCount : 0;
        } else {
            lineLength = stepWidth;

            // 文字放不下时逐步缩小字号
            while (contentWidth > viewWidth && textSizeSp > 0) {
                paint.setTextSize(AppUtils.dpToPx(getContext(), textSizeSp--));
                totalLabelWidth = 0;
                for (int i = 0; i < labels.size(); i++) {
                    totalLabelWidth += paint.measureText(labels.get(i));
                    labelWidths[i] = paint.measureText(labels.get(i));
                }
                contentWidth = startPadding * 2 + totalLabelWidth + 2 * labelGap * gapCount + stepWidth * gapCount;
            }

            // After shrinking, the lines take whatever width the labels leave, which can be less
            // than stepWidth.
            lineLength = gapCount > 0 ? (viewWidth - (startPadding * 2 + totalLabelWidth + 2 * labelGap * gapCount)) / gapCount : 0;
        }


        float startX = startPadding;
        int viewHeight = getMeasuredHeight();

        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = fm.bottom - fm.top;

        for (int i = 0; i < stepCount; i++) {
            if (i > 0) {
                // Each label starts after the previous label, a labelGap on each side of the line,
                // and the line itself.
                startX += labelWidths[i - 1] + 2 * labelGap + lineLength;
            }

            // style counts the highlighted labels: style 2 highlights labels 0 and 1.
            if (i < stepInfo.style) {
                paint.setColor(Color.parseColor("#6faef7"));
            } else {
                paint.setColor(Color.parseColor("#b0b5b9"));
            }

            String text = labels.get(i);
            // Baseline a quarter text height below the vertical middle, so the text sits roughly
            // centred.
            canvas.drawText(text, startX, viewHeight / 2 + textHeight / 4f, paint);

            float lineX = startX + labelWidths[i] + labelGap;
            float lineY = viewHeight / 2;

            paint.setStrokeWidth(1);
            if (i < stepCount - 1) {
                if (i < stepInfo.style - 1) {
                    paint.setColor(Color.parseColor("#6faef7"));
                } else {
                    paint.setColor(Color.parseColor("#b0b5b9"));
                }
                canvas.drawLine(lineX, lineY, lineX + lineLength, lineY, paint);
            }


        }

    }

    public void setStepInfo(WebMoreModelInfo.MenuTitle stepInfo) {

        if (stepInfo == null) {
            return;
        }

        if (stepInfo.items == null) {
            return;
        }

        if (stepInfo.items.size() < 1) {
            return;
        }
        this.stepInfo = stepInfo;
        // One label per item; lines sit between labels, hence one gap fewer than steps.
        stepCount = stepInfo.items.size();
        // labels refers to the same list as stepInfo.items.
        labels = stepInfo.items;
        gapCount = stepCount - 1;
        labelWidths = new float[stepCount];
        // Only two- and three-step rows set spacing; other counts keep the previous values, or
        // zero on the first call.
        switch (stepCount) {
            case 2:
                stepWidth = AppUtils.dpToPx(context, 25);
                startPadding = AppUtils.dpToPx(context, 42);
                labelGap = AppUtils.dpToPx(context, 15);
                break;
            case 3:
                stepWidth = AppUtils.dpToPx(context, 8);
                startPadding = AppUtils.dpToPx(context, 10);
                labelGap = AppUtils.dpToPx(context, 4);
                break;

        }

        paint.setTextSize(AppUtils.dpToPx(getContext(), textSizeSp));
        totalLabelWidth = 0;
        for (int i = 0; i < labels.size(); i++) {
            totalLabelWidth += paint.measureText(labels.get(i));
            labelWidths[i] = paint.measureText(labels.get(i));
        }

        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public void init() {

    }
}
