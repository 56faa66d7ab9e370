/*
 * Draws a sparse X-axis of at most three labels taken from axis.getEntries(): index 0, the
 * midpoint of minIndex and maxIndex, and maxIndex - 1. Each label's value is mapped to pixels
 * through the transformer and drawn on the viewport's x-label baseline, with the last one
 * right-aligned to the content edge. With one or two labels, positions are fixed fractions of the
 * content width instead. Grid lines and limit lines are suppressed by empty overrides.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint.Align;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.ViewPortHandler;

public class XAxisRenderer2 extends XAxisRenderer {

    public XAxisRenderer2(ViewPortHandler viewPortHandler, XAxis xAxis, MatrixHelper trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void renderLabels(Canvas canvas) {
        if (!axis.isEnabled() || !axis.isDrawLabels())
            return;
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());
        float yBase = viewPortHandler.getXLabelY();
        drawXLabels(canvas, yBase);
    }

    @Override
    protected void drawXLabels(Canvas canvas, float baseY) {
        float[] valPoint = new float[] {
                0, 0
        };
        int entryIndex = (minIndex + maxIndex) / 2;
        int[] positons;
        if (maxIndex == 1) {
            positons = new int[] {
                    0
            };
        } else if (maxIndex == 2) {
            positons = new int[2];
            for (int i = 0; i < 2; i++) {
                positons[i] = i;
            }
        } else {
            positons = new int[] {
                    0, entryIndex, maxIndex - 1
            };
        }
        for (int i = 0; i < positons.length; i++) {
            DataPoint xVal = axis.getEntries().get(positons[i]);
            valPoint[0] = xVal.value;

            transformer.toPixels(valPoint);
            // Align the last label to the right edge
            if (i == positons.length - 1 && i != 0) {
                labelPaint.setTextAlign(Align.RIGHT);
                valPoint[0] = viewPortHandler.getContentRect().right;
            } else {
                labelPaint.setTextAlign(Align.CENTER);
            }
            if (positons.length == 1) {
                labelPaint.setTextAlign(Align.CENTER);
                valPoint[0] = (viewPortHandler.getContentRect().left + viewPortHandler.getContentRect().right) / 2;
            } else if (positons.length == 2) {
                labelPaint.setTextAlign(Align.CENTER);
                if (i == 0) {
                    valPoint[0] = viewPortHandler.getContentRect().left + (viewPortHandler.getContentRect().right - viewPortHandler.getContentRect().left) / 4;
                } else {
                    valPoint[0] = viewPortHandler.getContentRect().left + (viewPortHandler.getContentRect().right - viewPortHandler.getContentRect().left) * 3 / 4;
                }
            }
            canvas.drawText(xVal.label, valPoint[0], baseY, labelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
    }

    @Override
    public void renderLimitLines(Canvas canvas) {
    }
}
