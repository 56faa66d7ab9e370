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

    public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, MatrixHelper trans) {
        super(viewPortHandler, xAxis, trans);
    }
    Path gridPath = new Path();

    @Override
    public void drawData(Canvas canvas) {
        if (!this.xAxis.isEnabled() || !this.xAxis.isDrawLabelsEnabled())
            return;
        labelPaint.setTypeface(this.xAxis.getTypeface());
        labelPaint.setTextSize(this.xAxis.getTextSize());
        labelPaint.setColor(this.xAxis.getTextColor());

        float yoffset = viewPortHandler.xLabelBaseline();
        drawXLabels(canvas, yoffset);
    }

    /**
     * Draws at most three labels: index 0, the middle of minX..maxX, and maxX - 1. maxX 0 gives
     * only index 0, and maxX 1 gives 0 and 1. Example: minX 0 and maxX 100 give 0, 50 and 99.
     */
    @Override
    protected void drawXLabels(Canvas c, float yoffset) {
        float[] pts = new float[]{0f, 0f};
        int[] labelData;
        int center = (minX + maxX) / 2;
        if (maxX == 0) {
            labelData = new int[]{0};
        } else {
            if (maxX == 1) {
                labelData = new int[2];
                for (int i = 0; i < labelData.length; i++) {
                    labelData[i] = i;
                }
            } else {
                labelData = new int[]{0, center, maxX - 1};
            }
        }
        gridPaint.setColor(this.xAxis.getGridColor());
        gridPaint.setStrokeWidth(this.xAxis.getGridLineWidth());
        gridPaint.setStrokeWidth(this.xAxis.getGridLineWidth());
        for (int i = 0; i < labelData.length; i++) {
            // Indices past the end of the axis values are skipped.
            if (labelData[i] < this.xAxis.getValues().size()) {
                DataPoint entry = this.xAxis.getValues().get(labelData[i]);
                pts[0] = entry.value;
                transformer.toPixels(pts);
                // The last label, when there is more than one, is right-aligned to the content
                // edge, and its grid line moves there too. The first label is left-aligned and the
                // others are centered.
                if (i == labelData.length - 1 && i != 0) {
                    //最后一个label右对齐到内容区的右边
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    pts[0] = viewPortHandler.getContentRect().right;
                } else if (i == 0) {
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                } else {
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                }
                // The baseline is raised 2px above the viewport label baseline.
                c.drawText(entry.label, pts[0], yoffset - 2, labelPaint);
                gridPaint.setPathEffect(this.xAxis.getGridDashPathEffect());
                gridPath.moveTo(pts[0], viewPortHandler.contentBottom());
                gridPath.lineTo(pts[0], viewPortHandler.contentTop());
                c.drawPath(gridPath, gridPaint);
                // Reset so each label's grid line is drawn as a separate path.
                gridPath.reset();
            }
        }
    }

    @Override
    public void drawYLabels(Canvas c) {
    }

    @Override
    public void drawGrid(Canvas c) {
    }
}
