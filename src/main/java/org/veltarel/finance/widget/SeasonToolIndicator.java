/*
 * Draws a thin horizontal scale of seven bars: three red, a narrow gray zero bar and three green,
 * with rounded outer ends and the labels 20%, 10%, 0, -10% and -20% beneath. Colors and fixed
 * sizes are read once in init, so a later skin change does not reach an existing view. Bar widths
 * come from onSizeChanged, and onDraw lays the bars out left to right with a running x position.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;

public class SeasonToolIndicator extends View {

    private int width;
    private int height;

    private int red3Color;
    private int red2Color;
    private int red1Color;
    private int grayColor;
    private int green1Color;
    private int green2Color;
    private int green3Color;

    private int circleSize;
    private int gap;
    private float zeroSegmentWidth;
    private float segmentWidth;
    private float textY;

    private Paint paint;
    private TextPaint textPaint;

    private Context context;

    public SeasonToolIndicator(Context context) {
        super(context);
        this.context = context.getApplicationContext();

        init();
    }

    public SeasonToolIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();

        init();
    }

    private void init() {
        red3Color = SkinManager.getInstance().getColor(R.color.season_tool_red_color3);
        red2Color = SkinManager.getInstance().getColor(R.color.season_tool_red_color2);
        red1Color = SkinManager.getInstance().getColor(R.color.season_tool_red_color1);
        grayColor = SkinManager.getInstance().getColor(R.color.season_tool_gray_color);
        green1Color = SkinManager.getInstance().getColor(R.color.season_tool_green_color1);
        green2Color = SkinManager.getInstance().getColor(R.color.season_tool_green_color2);
        green3Color = SkinManager.getInstance().getColor(R.color.season_tool_green_color3);

        circleSize = AppUtils.dp2px(context, 6);
        gap = AppUtils.dp2px(context, 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppUtils.dp2px(context, 12));
        textPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        // Baseline of the labels, below the 6dp-high bars.
        textY = AppUtils.dp2px(context, 22);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // The gray zero bar takes 2.56% of the width, and the six colored bars share what remains
        // after six gaps. For 1000px wide with 4px gaps: the zero bar is 25.6px, each bar is (1000
        // - 25.6 - 24) / 6 = 158.4px, and 6 × 158.4 + 25.6 + 24 = 1000, so the scale fills the
        // width exactly.
        zeroSegmentWidth = (float) (width * 0.0256);
        segmentWidth = (width - zeroSegmentWidth - gap * 6) / 6.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(red3Color);
        // The left half-circle and the rectangle starting at its center together span exactly
        // segmentWidth.
        canvas.drawCircle(circleSize / 2.0F, circleSize / 2.0F, circleSize / 2.0F, paint);
        canvas.drawRect(circleSize / 2.0F + 0.0F, 0, segmentWidth, circleSize, paint);
        float end = segmentWidth + gap;
        // The center-aligned label sits in the middle of the gap after the bar, marking the
        // boundary between two colors.
        canvas.drawText("20%", end - gap / 2.0F, textY, textPaint);

        paint.setColor(red2Color);
        canvas.drawRect(end, 0, end + segmentWidth, circleSize, paint);
        end = end + segmentWidth + gap;
        canvas.drawText("10%", end - gap / 2.0F, textY, textPaint);

        paint.setColor(red1Color);
        canvas.drawRect(end, 0, end + segmentWidth, circleSize, paint);
        end = end + segmentWidth + gap;

        paint.setColor(grayColor);
        canvas.drawRect(end, 0, end + zeroSegmentWidth, circleSize, paint);
        end = end + zeroSegmentWidth + gap;
        // end has already moved past the gray bar and its gap, so subtracting both centers the "0"
        // under the gray bar.
        canvas.drawText("0", end - gap - zeroSegmentWidth / 2, textY, textPaint);

        paint.setColor(green1Color);
        canvas.drawRect(end, 0, end + segmentWidth, circleSize, paint);
        end = end + segmentWidth + gap;
        canvas.drawText("-10%", end - gap / 2.0F, textY, textPaint);

        paint.setColor(green2Color);
        canvas.drawRect(end, 0, end + segmentWidth, circleSize, paint);
        end = end + segmentWidth + gap;
        canvas.drawText("-20%", end - gap / 2.0F, textY, textPaint);

        paint.setColor(green3Color);
        // end + segmentWidth equals the view width, so the rectangle stops at the center of the
        // right half-circle, mirroring the left end; in the example above end is 841.6 and the
        // circle ends at 1000.
        canvas.drawRect(end, 0, segmentWidth + end - circleSize / 2.0F, circleSize, paint);
        canvas.drawCircle(width - circleSize / 2.0F, circleSize / 2.0F, circleSize / 2.0F, paint);
    }
}
