/*
 * A simpler Y-axis renderer whose drawing ignores axis.mode and axis.scaleFactor. It reuses the
 * inherited computeLabels output in axis.entries and entryCount and converts it with the plain
 * transformer. It draws right-aligned labels just left of the content area and full-width
 * horizontal grid lines, with the first and last lines at twice the configured width. No axis line
 * is drawn.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Path;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, MatrixHelper trans) {
        super(viewPortHandler, yAxis, trans);
    }

    /**
     * Returns without drawing if entryCount exceeds the entries array. Labels are always
     * right-aligned and end getLabelOffset() px left of the content's left edge.
     */
    @Override
    public void renderLabels(Canvas c) {

        float xoffset = 0;
        float yoffset = 0;
        if (!axis.isEnabled() || !axis.isDrawLabels())
            return;
        float[] positions = new float[axis.entryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            // only fill y values
            int index = i / 2;
            if (index >= axis.entries.length)
                return;
            positions[i + 1] = axis.entries[index];
        }
        transformer.toPixels(positions);
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());
        xoffset = axis.getLabelOffset();
        yoffset = Utils2.calcTextHeight(labelPaint, "A") / 2.5f + (axis.getLabelYOffset());
        labelPaint.setTextAlign(Align.RIGHT);
        drawLabels(c, viewPortHandler.contentLeft() - xoffset, positions, yoffset);
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Unlike the parent, this draws lines only for the first entryCount entries, spanning
        // exactly the content width.
        if (!axis.isDrawGridLines() || !axis.isEnabled())
            return;
        float[] position = new float[2];
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth());
        Path gridLinePath = new Path();
        for (int i = 0; i < axis.entryCount; i++) {
            position[1] = axis.entries[i];
            transformer.toPixels(position);
            /**
             * 此处为Y轴坐标边框线
             */
            if (i == 0 || i == axis.entryCount - 1) {
                gridPaint.setStrokeWidth(axis.getGridLineWidth() * 2);
            } else {
                gridPaint.setStrokeWidth(axis.getGridLineWidth());
            }
            /**
             * 此处为Y轴坐标网格线
             */
            gridPaint.setPathEffect(axis.getGridDashPathEffect());
            gridLinePath.moveTo(viewPortHandler.contentLeft(), position[1]);
            gridLinePath.lineTo(viewPortHandler.contentRight(), position[1]);
            c.drawPath(gridLinePath, gridPaint);
            gridLinePath.reset();
        }
    }

    @Override
    protected void drawLabels(Canvas c, float xOffset, float[] positions, float offset) {
        for (int i = 0; i < axis.entryCount; i++) {
            String text = axis.getLabelText(i);
            if (i == 0) {
                c.drawText(text, xOffset, positions[i * 2 + 1] + 3 * offset, labelPaint);
            } else if (i == axis.entryCount - 1) {
                c.drawText(text, xOffset, positions[i * 2 + 1] - offset, labelPaint);
            } else {
                c.drawText(text, xOffset, positions[i * 2 + 1] + offset, labelPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
    }
}
