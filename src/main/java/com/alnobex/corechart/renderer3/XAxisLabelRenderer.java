/*
 * Draws the x-axis labels. renderLabels applies the axis typeface, size and color to labelPaint
 * and passes the viewport's label baseline to drawXLabels. drawXLabels picks up to three entry
 * indices, maps each entry's value to a pixel x with the transformer, and draws the label there.
 * At each label it also draws a vertical grid line with the axis's grid path effect. The separate
 * limit-line and grid-line passes draw nothing, so the only x grid lines are those at the labels.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Rending X 轴上的Labels
 */
public class XAxisLabelRenderer extends XAxisRenderer {

    public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis axis, MatrixHelper trans) {
        super(viewPortHandler, axis, trans);
    }
    /**
     * Reused for each grid line and reset after each draw.
     */
    Path gridPath = new Path();

    @Override
    public void renderLabels(Canvas canvas) {
        if (!this.axis.isEnabled() || !this.axis.isDrawLabels())
            return;
        labelPaint.setTypeface(this.axis.getTypeface());
        labelPaint.setTextSize(this.axis.getTextSize());
        labelPaint.setColor(this.axis.getTextColor());

        // All labels share this baseline from the viewport handler; the text is drawn 2px above
        // it.
        float yoffset = viewPortHandler.xLabelBaseline();
        drawXLabels(canvas, yoffset);
    }

    /**
     * Draws at most three labels: index 0, the middle of minIndex..maxIndex, and maxIndex (the last visible index). maxIndex 0 gives
     * only index 0, and maxIndex 1 gives 0 and 1. Example: minIndex 0 and maxIndex 100 give 0, 50 and 100.
     */
    @Override
    protected void drawXLabels(Canvas c, float yoffset) {
        float[] pts = new float[]{0f, 0f};
        int[] labelData;
        // The middle label uses minIndex, but the first label is always index 0, not minIndex.
        int center = (minIndex + maxIndex) / 2;
        if (maxIndex == 0) {
            labelData = new int[]{0};
        } else {
            if (maxIndex == 1) {
                labelData = new int[2];
                for (int i = 0; i < labelData.length; i++) {
                    labelData[i] = i;
                }
            } else {
                labelData = new int[]{0, center, maxIndex};
            }
        }
        gridPaint.setColor(this.axis.getGridColor());
        gridPaint.setStrokeWidth(this.axis.getGridLineWidth());
        gridPaint.setStrokeWidth(this.axis.getGridLineWidth());
        for (int i = 0; i < labelData.length; i++) {
            // An index past the axis entries is skipped, which drops both its label and its grid
            // line.
            if (labelData[i] < this.axis.getEntries().size()) {
                DataPoint entry = this.axis.getEntries().get(labelData[i]);
                // Only x matters: the entry's value is mapped to pixels and the y slot is never
                // read.
                pts[0] = entry.value;
                transformer.toPixels(pts);
                if (i == labelData.length - 1 && i != 0) {
                    //最后一个label右对齐到内容区的右边
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    // The last label's x is moved to the content's right edge, so its grid line is
                    // drawn there too rather than at the entry's own position.
                    pts[0] = viewPortHandler.getContentRect().right;
                } else if (i == 0) {
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                } else {
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                }
                c.drawText(entry.label, pts[0], yoffset - 2, labelPaint);
                gridPaint.setPathEffect(this.axis.getGridDashPathEffect());
                gridPath.moveTo(pts[0], viewPortHandler.contentBottom());
                gridPath.lineTo(pts[0], viewPortHandler.contentTop());
                c.drawPath(gridPath, gridPaint);
                gridPath.reset();
            }
        }
    }

    /**
     * Both passes draw nothing; x grid lines come only from drawXLabels, one per label.
     */
    @Override
    public void renderLimitLines(Canvas c) {
    }

    @Override
    public void renderGridLines(Canvas c) {
    }
}
