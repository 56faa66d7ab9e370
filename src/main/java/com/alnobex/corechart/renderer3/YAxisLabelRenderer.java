/*
 * Draws the y-axis value labels and horizontal grid lines. Both passes take each of the axis's
 * entryCount values from axis.entries and map them through the transformer, then use only the
 * resulting pixel y. Labels are right-aligned at one x derived from the widest label width, and
 * grid lines run across the content area. renderAxisLine draws nothing.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Rending Y 轴上的Labels Class
 */

public class YAxisLabelRenderer extends AxisRenderer {

    public YAxisLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                              MatrixHelper trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void renderLabels(Canvas c) {
        if (!axis.isEnabled() || !axis.isDrawLabels())
            return;
        // Holds x,y pairs; only the y slots are filled with axis values, and x stays 0.
        float[] positions = new float[axis.entryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            int j = i / 2;
            // If entryCount exceeds the stored values, the method returns and no label is drawn.
            if (j >= axis.entries.length) {
                return;
            }
            positions[i + 1] = axis.entries[j];
        }

        transformer.toPixels(positions);

        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());

        float offset = axis.getLabelOffset();

        // Moves each baseline down by the height of "A" divided by 2.5, plus the axis's label y
        // offset; a 10px glyph shifts it 4px before that offset.
        float labelHeight = Utils2
                .calcTextHeight(labelPaint, "A") / 2.5f;
        labelHeight += axis.getLabelYOffset();

        labelPaint.setTextAlign(Paint.Align.RIGHT);
        // One shared x for every label: the widest label width minus the label offset, so all
        // labels end at a common right edge.
        drawLabels(c, axis.measureLabelWidth(getLabelPaint()) - offset, positions, labelHeight);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, float[] h, float offset) {
        // Reads the y of row i at h[2i+1], so h must hold entryCount pairs.
        for (int i = 0; i < axis.entryCount; i++) {
            c.drawText(axis.getLabelText(i), pos, h[i * 2 + 1] + offset, labelPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!axis.isDrawGridLines() || !axis.isEnabled())
            return;
        float[] position = new float[2];
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth());
        Path gridPath = new Path();
        for (int i = 0; i < axis.entryCount; i++) {
            position[1] = axis.entries[i];
            // Only position[1] is refilled each pass, and only it is read after mapping.
            transformer.toPixels(position);
            //首尾两条网格线加粗
            if (i == 0 || i == axis.entryCount - 1) {
                // Example: a grid width of 1 gives 2 for the first and last lines and 1 for the
                // rest.
                gridPaint.setStrokeWidth(axis.getGridLineWidth() * 2f);
            } else {
                gridPaint.setStrokeWidth(axis.getGridLineWidth());
            }
            gridPaint.setPathEffect(axis.getGridDashPathEffect());
            // Each line spans the content width at the mapped y. It is drawn and reset on its own
            // so that each line keeps its own stroke width.
            gridPath.moveTo(viewPortHandler.contentLeft(), position[1]);
            gridPath.lineTo(viewPortHandler.contentRight(), position[1]);
            c.drawPath(gridPath, gridPaint);
            gridPath.reset();
        }
    }
}
