/*
 * Draws a small rounded badge showing an integer from 0 to 100, filled with one of four gradients
 * picked by the quarter the value falls in, with a triangular marker hanging below its bottom
 * edge. setValue clamps the value, chooses the gradient and the marker offset, and invalidates;
 * onDraw then paints the bar, centres the text and keeps the marker between the rounded corners.
 * Sizes are fixed dp values, so onMeasure ignores the parent's constraints.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

public class HeaderCurRatePositionView extends View {
    private Paint fillPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Raw pixels, not dp, added only to the measured width; everything onDraw paints lies within
     * barWidth.
     */
    int horizontalPadding = 20;
    /**
     * These sizes are computed when the instance is created, using the context from ContextHolder
     * rather than the one passed to the constructor.
     */
    private int barWidth = RequestSigner.dipToPx(ContextHolder.getContext(), 28f);
    private int barHeight = RequestSigner.dipToPx(ContextHolder.getContext(), 19f);
    private int markerWidth = RequestSigner.dipToPx(ContextHolder.getContext(), 6f);
    private int markerHeight = RequestSigner.dipToPx(ContextHolder.getContext(), 4f);
    private int cornerRadius = RequestSigner.dipToPx(ContextHolder.getContext(), 2f);
    private Paint markerPaint;
    private String valueText = "0";
    /**
     * Left x of the marker triangle; setValue may store Integer.MIN_VALUE or Integer.MAX_VALUE,
     * and onDraw clamps either one to the bar's ends.
     */
    private int markerOffset = 500;
    private Path markerPath = new Path();
    // 0-25
    private LinearGradient redGradient;
    private LinearGradient yellowGradient;
    private LinearGradient blueGradient;
    private LinearGradient neutralGradient;
    /**
     * The shader onDraw sets on fillPaint; initGradients makes it red, and setValue replaces it.
     */
    private LinearGradient currentGradient;

    public HeaderCurRatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        redGradient = new LinearGradient(0, barHeight, barWidth, 0, Color.parseColor(""), Color.parseColor(""), Shader.TileMode.REPEAT);
        initPaints();
        initGradients();
    }

    /**
     * Each gradient runs from the bar's bottom-left corner (0, barHeight) to its top-right
     * (barWidth, 0), and CLAMP holds the end colour beyond those points.
     */
    private void initGradients() {
        redGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_red_gradient_end), getResources().getColor(R.color.bra_red_gradient_start), Shader.TileMode.CLAMP);
        yellowGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_yellow_gradient_end), getResources().getColor(R.color.bra_yellow_gradient_start), Shader.TileMode.CLAMP);
        neutralGradient = new LinearGradient(0, barHeight, barWidth, 0, Color.parseColor(""), Color.parseColor(""), Shader.TileMode.CLAMP);
        blueGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_blue_gradient_start), getResources().getColor(R.color.bra_blue_gradient_end), Shader.TileMode.CLAMP);
        currentGradient = redGradient;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLUE);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.public_white_text_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.public_sub_text));
        // Allocated once and refilled by getFontMetrics on each draw instead of creating a new
        // object every frame.
        fontMetrics = new Paint.FontMetrics();
        markerPaint = new Paint();
        markerPaint.setColor(Color.parseColor(""));
        markerPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both specs: the view is always barWidth plus horizontalPadding wide and
        // barHeight plus markerHeight tall, which leaves room below the bar for the marker.
        setMeasuredDimension(barWidth + horizontalPadding, barHeight + markerHeight);
    }

    /**
     * Clamps first, so -5 is shown as 0 and 120 as 100.
     */
    public void setValue(int value) {
        if (value < 0)
            value = 0;
        else if (value > 100)
            value = 100;

        // Values up to 3 push the marker to the far left and 97 or above to the far right;
        // anything else centres it, e.g. (84 >> 1) - (18 >> 1) = 42 - 9 = 33 for an 84px bar and
        // an 18px marker.
        if (value <= 3) {
            markerOffset = Integer.MIN_VALUE;
        } else if (value >= 97) {
            markerOffset = Integer.MAX_VALUE;
        } else {
            markerOffset = (barWidth >> 1) - (markerWidth >> 1);
        }

        // Quarters choose the gradient: 0 to 25 red, 26 to 50 yellow, 51 to 75 neutral, 76 to 100
        // blue, so exactly 25 is still red.
        if (value <= 25)
            currentGradient = redGradient;
        else if (value <= 50)
            currentGradient = yellowGradient;
        else if (value <= 75)
            currentGradient = neutralGradient;
        else
            currentGradient = blueGradient;

        this.valueText = String.valueOf(value);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing when any size is zero or there is no text to show.
        if (barWidth == 0 || markerWidth == 0 || barHeight == 0 || TextUtils.isEmpty(valueText))
            return;
        // Set on every frame, so the bar and the marker below it are filled with the same
        // gradient.
        fillPaint.setShader(currentGradient);
        // Draw background
        canvas.drawRoundRect(0, 0, barWidth, barHeight, cornerRadius, cornerRadius, fillPaint);
        // Draw text
        float textWidth = textPaint.measureText(valueText);
        textPaint.getFontMetrics(fontMetrics);
        // Centres the text horizontally, and vertically by putting the baseline half of
        // ascent-minus-descent below the middle; with barHeight 57, ascent -30 and descent 8,
        // textY = 28 + (30 - 8) / 2 = 39, since 57 / 2 is integer division.
        float textX = (barWidth - textWidth) / 2;
        float textY = barHeight / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        canvas.drawText(valueText, textX, textY, textPaint);
        // Draw marker
        if (markerOffset <= cornerRadius)
            markerOffset = cornerRadius;
        // Together with the check above this keeps the marker between the corners and writes the
        // result back to the field: with an 84px bar, 6px radius and 18px marker the offset ends
        // up in 6..60, so the MIN_VALUE and MAX_VALUE sentinels become 6 and 60.
        if (markerOffset >= barWidth - cornerRadius - markerWidth)
            markerOffset = barWidth - cornerRadius - markerWidth;

        // Clears the previous frame's path, then builds a triangle whose base lies on the bar's
        // bottom edge from markerOffset to markerOffset + markerWidth and whose tip is
        // markerHeight below the middle of that base.
        markerPath.reset();
        markerPath.moveTo(markerOffset, barHeight);
        markerPath.lineTo(markerOffset + markerWidth, barHeight);
        markerPath.lineTo(markerOffset + (markerWidth >> 1), barHeight + markerHeight);
        markerPath.close();
        canvas.drawPath(markerPath, fillPaint);
    }
}
