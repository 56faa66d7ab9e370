/*
 * Draws a horizontal bar split in proportion to three counts: a left segment, a right segment, and
 * the remaining middle share shown on a background colour, with each count written inside the bar.
 * setValues stores the counts, picks segment and text colours from the result code and the current
 * skin, and invalidates; onDraw then builds the segment paths from the size saved in
 * onSizeChanged. The float-coordinate drawRoundRect and arcTo overloads used here exist from API
 * 21.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import cn.feng.skin.manager.loader.SkinManager;

public class PresidentialElectionPercent extends View {
    private Paint paint;

    private TextPaint textPaint;
    private int width, height;
    private int leftValue, rightValue, middleValue;
    /**
     * X positions computed in onDraw: leftEdge is where the left segment ends, rightWidth the
     * width of the right segment; rightWidth is only set when the middle count is non-zero and
     * only read in that case.
     */
    private float leftEdge, rightWidth;

    private int backgroundColor;
    private int leftColor, rightColor;
    private int leftTextColor, rightTextColor, middleTextColor;

    private int cornerRadius;

    private int total;
    private int textPadding;
    private float textBaseline;
    Path leftPath, rightPath;

    private Context context;

    public PresidentialElectionPercent(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        init();
    }

    public PresidentialElectionPercent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(AppUtils.dpToPx(getContext(), 10));

        cornerRadius = AppUtils.dpToPx(context, 2);
        textPadding = AppUtils.dpToPx(context, 4);

        leftPath = new Path();
        rightPath = new Path();

        backgroundColor = SkinManager.getInstance().getColor(R.color.sk_main_text_10alph);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the font's top-to-bottom box on the view's midline; e.g. height 20, top -12,
        // bottom 3 gives 10 + 7.5 - 3 = 14.5.
        textBaseline = height / 2f + (fm.bottom - fm.top) / 2f - fm.bottom;
    }

    public void setValues(int left, int right, int middle, int finallyResult) {
        leftValue = left;
        rightValue = right;
        middleValue = middle;
        // total is the divisor in onDraw; zero makes it draw only the empty background.
        total = leftValue + rightValue + middleValue;

        // 0 keeps the left colours at full strength and uses the _40 variants on the right, 1 does
        // the reverse, and any other value shows both at full strength.
        if (finallyResult == 0) {
            //如果是百登当选
            leftColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
            rightColor = SkinManager.getInstance().getColor(R.color.public_red_color_40);

            leftTextColor = getResources().getColor(R.color.public_white_color);
            rightTextColor = getResources().getColor(R.color.public_white_color_40);
        } else if (finallyResult == 1) {
            leftColor = SkinManager.getInstance().getColor(R.color.public_blue_color_40);
            rightColor = SkinManager.getInstance().getColor(R.color.public_red_color);

            leftTextColor = getResources().getColor(R.color.public_white_color_40);
            rightTextColor = getResources().getColor(R.color.public_white_color);
        } else {//res==-1   图表效果变动
            leftColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
            rightColor = SkinManager.getInstance().getColor(R.color.public_red_color);

            leftTextColor = getResources().getColor(R.color.public_white_color);
            rightTextColor = getResources().getColor(R.color.public_white_color);
        }
        // Colours are re-read from SkinManager on each call, so calling setValues again after a
        // skin change repaints in the new skin.
        backgroundColor = SkinManager.getInstance().getColor(R.color.sk_main_text_10alph);

        middleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (total == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, paint);
            return;
        }

        rightPath.reset();
        leftPath.reset();

        // With no middle share the two segments meet at leftEdge with a straight edge; only the
        // outer corners are rounded, using quarter arcs of radius cornerRadius.
        if (middleValue == 0) {
            leftEdge = width * ((float) leftValue / total);
            paint.setColor(leftColor);
            leftPath.moveTo(0, 0);
            leftPath.arcTo(0, 0, cornerRadius * 2, cornerRadius * 2, 180, 90, true);
            leftPath.lineTo(leftEdge, 0);
            leftPath.lineTo(leftEdge, height);
            leftPath.arcTo(0, height - cornerRadius * 2, cornerRadius * 2, height, 90, 90, false);
            leftPath.close();
            canvas.drawPath(leftPath, paint);

            paint.setColor(rightColor);
            rightPath.moveTo(leftEdge, 0);
            rightPath.lineTo(leftEdge, height);
            rightPath.arcTo(width - cornerRadius * 2, height - cornerRadius * 2, width, height, 90, -90, false);
            rightPath.arcTo(width - cornerRadius * 2, 0, width, cornerRadius * 2, 0, -90, false);
            rightPath.close();
            canvas.drawPath(rightPath, paint);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, paint);

            // Example: width 300 with counts 150, 100 and 50 gives total 300, leftEdge 150 and
            // rightWidth 100, leaving 150..200 as background.
            leftEdge = width * ((float) leftValue / total);
            paint.setColor(leftColor);
            leftPath.moveTo(0, 0);
            leftPath.arcTo(0, 0, cornerRadius * 2, cornerRadius * 2, 180, 90, true);
            // Half of an oval of height by height whose rightmost point is leftEdge, swept
            // clockwise from top to bottom, gives the left segment a round cap.
            leftPath.arcTo(leftEdge - height, 0, leftEdge, height, -90, 180, false);
            leftPath.arcTo(0, height - cornerRadius * 2, cornerRadius * 2, height, 90, 90, false);
            leftPath.close();
            canvas.drawPath(leftPath, paint);

            rightWidth = width * ((float) rightValue / total);
            paint.setColor(rightColor);
            rightPath.moveTo(leftEdge, 0);
            // Half-circle swept counterclockwise from the top through its leftmost point at width
            // - rightWidth, giving the right segment a round cap facing the middle.
            rightPath.arcTo(width - rightWidth, 0, width - rightWidth + height, height, -90, -180, true);
            rightPath.arcTo(width - cornerRadius * 2, height - cornerRadius * 2, width, height, 90, -90, false);
            rightPath.arcTo(width - cornerRadius * 2, 0, width, cornerRadius * 2, 0, -90, false);
            rightPath.close();
            canvas.drawPath(rightPath, paint);

        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(leftTextColor);
        canvas.drawText(String.valueOf(leftValue), textPadding, textBaseline, textPaint);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(rightTextColor);
        canvas.drawText(String.valueOf(rightValue), width - textPadding, textBaseline, textPaint);

        //显示未投票的个数
        if (middleValue > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(middleTextColor);
            // Centred between the two segments; with the example above it lands at (300 - 100 -
            // 150) / 2 + 150 = 175.
            canvas.drawText(String.valueOf(middleValue), (width - rightWidth - leftEdge) / 2f + leftEdge, textBaseline, textPaint);
        }
    }
}
