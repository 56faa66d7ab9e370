/*
 * Computes the Y-axis label values and draws that axis's labels, vertical axis line and horizontal
 * grid lines. computeRange can narrow the bounds to the visible value span, then feeds
 * computeLabels, which writes axis.entries, axis.entryCount and axis.decimals. renderLabels,
 * drawLabels, drawFormattedLabels and renderGridLines later read those same fields, so labels must
 * be computed before anything is rendered. Values become pixels through the shared transformer,
 * with a mode-specific conversion for modes 201, 211 and 202. Most layout choices branch on
 * axis.mode, and several branches multiply pixel y positions by axis.scaleFactor.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Path;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.PointD;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.math.BigDecimal;

public class AxisRenderer extends BaseAxisRenderer {
    protected YAxis axis;

    /**
     * Label text defaults to black at 10 dp, but renderLabels overwrites the typeface, size and
     * color from the axis on every draw.
     */
    public AxisRenderer(ViewPortHandler viewPortHandler, YAxis axisMinute, MatrixHelper trans) {
        super(viewPortHandler, trans);
        this.axis = axisMinute;
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(Utils2.dpToPixel(10f));
    }

    /**
     * When the horizontal zoom is above 10x and the chart is not fully zoomed out, the passed
     * bounds are replaced by the values under the top and bottom content edges. Labels then follow
     * only the visible part. The bottom edge gives the minimum unless the axis is inverted, in
     * which case the top edge does.
     */
    public void computeRange(float min, float max) {
        if (viewPortHandler.getScaleX() > 10 && !viewPortHandler.isFullyZoomedOut()) {
            PointD p1 = transformer.mapPixelToPoint(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
            PointD p2 = transformer.mapPixelToPoint(viewPortHandler.contentLeft(), viewPortHandler.contentBottom());
            if (!axis.isInverted()) {
                min = (float) p2.y;
                max = (float) p1.y;
            } else {
                min = (float) p1.y;
                max = (float) p2.y;
            }
        }
        computeLabels(min, max);
    }

    protected void computeLabels(float min, float max) {
        int labelCount = axis.getLabelCount();
        float range = max - min;
        float range2 = Math.abs(range);
        // No labels or a zero span gives an empty entry set and returns early, leaving
        // axis.decimals as it was.
        if (labelCount == 0 || range2 <= 0) {
            axis.entries = new float[]{};
            axis.entryCount = 0;
            return;
        }
        // Find out how much spacing (in y value space) is between axis values
        double rawInterval = range2 / labelCount;
        // For example, a span of 37 over 5 labels gives a raw interval of 7.4 before it is rounded
        // to a nice step.
        double interval = Utils2.roundToNiceStep(rawInterval);
        // Normalize interval
        double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }
        // Only the two bounds are labelled, and none of the mode layouts below apply.
        if (axis.isDrawMinMaxOnly()) {
            axis.entryCount = 2;
            axis.entries = new float[2];
            axis.entries[0] = min;
            axis.entries[1] = max;
        } else {
            // first and last are the outermost multiples of the interval inside [min, max]. With
            // min 3, max 37 and interval 10 they are 10 and 30, and the loop counts 3 labels.
            double first = Math.ceil(min / interval) * interval;
            double last = Utils2.roundDouble(Math.floor(max / interval) * interval);
            // First calculate how many labels we get
            int n = 0;
            for (double f = first; f <= last; f += interval) {
                n++;
            }

            // For modes 210, 212, 213, 214 and 215, neither the count nor the array is touched
            // here or in any branch below, so their entries and entryCount stay as they were
            // before this call. The array is only ever grown, so it may be longer than entryCount.
            if (axis.mode != 210 && axis.mode != 212 && axis.mode != 213 && axis.mode != 215
                    && axis.mode != 214) {
                axis.entryCount = n;
                if (axis.entries.length < n) {
                    // Ensure stops contains at least numStops elements.
                    axis.entries = new float[n];
                }
            }
            float baseValue;
            float diff;
            float yMin;
            // Five labels symmetric about axis.baseValue, ordered top to bottom. The top label
            // starts 5% of the span below max and is rounded by roundLabelValue against a step of
            // one fifth of the span. The bottom label mirrors it as 2 * baseValue - top, and the
            // two quarter points are rounded to the formatter's digits.
            if (axis.mode == 201 || axis.mode == 211) {
                axis.entries = new float[5];
                baseValue = axis.baseValue;
                diff = max - range2 / 20.0F;
                float step = range2 / 5.0F;
                float yMax2 = roundLabelValue(baseValue, diff, step);
                // Building the BigDecimals from strings subtracts the values as their float text
                // reads. Base 10 and top 11.8 give exactly 8.2. The next lines instead use new
                // BigDecimal(float), which takes the exact binary value.
                yMin = new BigDecimal("" + baseValue * 2.0f).subtract(new BigDecimal("" + yMax2)).floatValue();
                axis.entries[0] = yMax2;
                axis.entries[1] = Utils2.roundToDecimals(new BigDecimal(baseValue).add(new BigDecimal(yMax2)).floatValue() / 2, axis.getFormatter().getDigits());
                axis.entries[2] = baseValue;
                axis.entries[3] = Utils2.roundToDecimals(new BigDecimal(baseValue).add(new BigDecimal(yMin)).floatValue() / 2, axis.getFormatter().getDigits());
                axis.entries[4] = yMin;
                n = 5;
                axis.entryCount = n;
            } else if (axis.mode == 209) {
                axis.entries = new float[6];
                float step = range / 5;
                axis.entries[0] = max;
                axis.entries[1] = 4 * step + min;
                axis.entries[2] = 3 * step + min;
                axis.entries[3] = min + 2 * step;
                axis.entries[4] = min + step;
                axis.entries[5] = min;
                axis.entryCount = 6;
            } else if (axis.mode == 209) {
                axis.entries = new float[6];
                float step = range / 5;
                axis.entries[0] = max;
                axis.entries[1] = 4 * step + min;
                axis.entries[2] = 3 * step + min;
                axis.entries[3] = min + 2 * step;
                axis.entries[4] = min + step;
                axis.entries[5] = min;
                axis.entryCount = 6;
            } else if (axis.mode != 210 && axis.mode != 212 && axis.mode != 215 && axis.mode != 214
                    && axis.mode != 213) {
                if (axis.customMin != 0) {
                    max = axis.customMin;
                }
                try {
                    axis.entries = new float[5];
                    float baseValue2 = (max + min) / 2;
                    float yMax2 = max;
                    float yMin2 = min;
                    axis.entries[0] = yMax2;
                    axis.entries[1] = (yMax2 + baseValue2) / 2;
                    axis.entries[2] = baseValue2;
                    axis.entries[3] = new BigDecimal(baseValue2).add(new BigDecimal(yMin2)).floatValue() / 2;
                    axis.entries[4] = yMin2;
                    axis.entryCount = 5;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // set decimals
        if (interval < 1) {
            axis.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axis.decimals = 0;
        }
    }

    /**
     * Rounds diffValue to one decimal past the step's leading digit position, so a step of 0.8 has
     * exponent -1 and keeps 2 decimals, while a step of 250 gives -1 decimals. For exponents of 0
     * or less, and unless min is Float.MAX_VALUE, it also checks (min + value) scaled to that
     * precision. If that number is odd, the value is raised by one unit of the last decimal, so
     * 1157 adds 0.01. Java's remainder keeps the sign, so only positive odd sums are caught.
     */
    private float roundLabelValue(float min, float diffValue, float step) {
        int exponent = (int) Math.floor((float) Math.log10(step < 0 ? -step : step));
        float adjustedValue;
        int decimals;
        float numbersToAlign;
        if (exponent > 0) {
            decimals = -exponent + 1;
            adjustedValue = Utils2.roundToDecimals(diffValue, decimals);
        } else {
            decimals = -exponent + 1;
            adjustedValue = Utils2.roundToDecimals(diffValue, decimals);
            if (min != Float.MAX_VALUE) {
                int power = 1;
                for (int i = 0; i < decimals; i++) {
                    power *= 10;
                }
                numbersToAlign = power;

                int digitsToAlign = (int) ((min + adjustedValue) * numbersToAlign);

                // avoid uneven numbers
                if ((digitsToAlign % 2 == 1)) {
                    adjustedValue += 1f / numbersToAlign;
                }
            }
        }

        return adjustedValue;
    }

    /**
     * Builds a flat x,y array with only the y slots filled from the entries, converts it to
     * pixels, then draws one or two label columns depending on the mode. It returns without
     * drawing if entryCount exceeds the entries array.
     */
    public void renderLabels(Canvas c) {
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
        if (axis.mode == 201 || axis.mode == 211) {
            transformer.toPixelsForMode(positions, 403);
        } else if (axis.mode == 202) {
            transformer.toPixelsForMode(positions, 401);
        } else {
            transformer.toPixels(positions);
        }
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());
        float xoffset = axis.getLabelOffset();
        // Lowers the baseline by 40% of a capital letter's height, plus the configured y offset,
        // so each label sits roughly centered on its value's line.
        float yoffset = Utils2.calcTextHeight(labelPaint, "A") / 2.5f + axis.getLabelYOffset();
        YAxis.AxisDependency dependency = axis.getAxisDependency();
        YAxis.LabelPosition pos = axis.getLabelPosition();

        if (axis.mode == 204) {
            dependency = YAxis.AxisDependency.RIGHT;
        }
        // Standard column. Left-dependency labels sit left of the content area when outside the
        // chart and just inside it otherwise, and right-dependency labels mirror that at the right
        // edge. Mode 204 was forced to the right side above, and modes 201 and 211 also pass here
        // before getting a second column below.
        if (axis.mode != 206 && axis.mode != 210 && axis.mode != 202 && axis.labelsEnabled) {
            float xPos;
            if (dependency == YAxis.AxisDependency.LEFT) {
                if (pos == YAxis.LabelPosition.OUTSIDE_CHART) {
                    labelPaint.setTextAlign(Align.RIGHT);
                    xPos = viewPortHandler.contentLeft() - xoffset;
                } else {
                    labelPaint.setTextAlign(Align.LEFT);
                    xPos = viewPortHandler.contentLeft() + xoffset;
                }

            } else {
                if (pos == YAxis.LabelPosition.OUTSIDE_CHART) {
                    labelPaint.setTextAlign(Align.LEFT);
                    xPos = viewPortHandler.contentRight() + xoffset;
                } else {
                    labelPaint.setTextAlign(Align.RIGHT);
                    xPos = viewPortHandler.contentRight() - xoffset;
                }
            }
            drawLabels(c, xPos, positions, yoffset);
        }
        if (axis.mode == 210) {
            labelPaint.setTextAlign(Align.CENTER);
            // Labels are centered at half the widest label's width, measured from the canvas's
            // left edge rather than the content area.
            float f = axis.measureLabelWidth(getLabelPaint()) / 2F;
            drawLabels(c, f, positions, yoffset);
        }
        // Alignment is set back to LEFT afterwards because labelPaint keeps its state into later
        // draws.
        if (axis.mode == 202) {
            labelPaint.setTextAlign(Align.RIGHT);
            drawLabels(c, viewPortHandler.contentRight() - Utils2.dpToPixel(4), positions, yoffset);
            labelPaint.setTextAlign(Align.LEFT);
        }
        if (axis.mode == 206 && axis.showZero) {
            labelPaint.setTextAlign(Align.RIGHT);
            viewPortHandler.contentRight();
            // Right-aligned at x = -20, so the text ends at x = -20 in canvas coordinates.
            drawLabels(c, -20, positions, yoffset);
            labelPaint.setTextAlign(Align.LEFT);
        }

        // A second, right-aligned column of formatted values. It sits 38 dp past the content's
        // right edge when outside the chart, or 4 dp inside it otherwise.
        if (axis.mode == 201 || axis.mode == 211) {
            if (!axis.isDrawRight()) {
                return;
            }
            float xPos;
            if (pos == YAxis.LabelPosition.OUTSIDE_CHART) {
                labelPaint.setTextAlign(Align.RIGHT);
                xPos = viewPortHandler.getContentRect().right + Utils2.dpToPixel(38);
            } else {
                labelPaint.setTextAlign(Align.RIGHT);
                xPos = viewPortHandler.getContentRect().right - Utils2.dpToPixel(4);
            }
            drawFormattedLabels(c, xPos, positions, yoffset);
        }
    }

    /**
     * Draws a vertical line at the content's right edge from the top down to contentBottom *
     * scaleFactor, except in mode 202. Only when scaleFactor equals exactly 0.73f does a second
     * segment run on down to contentBottom, after a gap of 6% of contentBottom minus 1 dp. With
     * contentBottom at 1000 px, the break runs from 730 px to 790 px minus 1 dp.
     */
    public void renderAxisLine(Canvas c) {
        if (!axis.isEnabled() || !axis.isDrawAxisLine())
            return;
        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());
        if (axis.mode != 202) {
            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentTop(), viewPortHandler.contentRight(),
                    viewPortHandler.contentBottom() * axis.scaleFactor, axisLinePaint);
        }

        if (axis.scaleFactor == 0.73f) {
            float gap = viewPortHandler.contentBottom() * 0.06f - Utils2.dpToPixel(1);
            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentBottom() * axis.scaleFactor + gap,
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    /**
     * Draws axis.getLabelText(i) for each of the first entryCount entries at its pixel y. In modes
     * 201 and 211 with a reference set, labels above baseValue take its rise color, labels below
     * take the fall color, and equal ones take the axis text color. When isShowLastLabel is false,
     * the loop returns before drawing the last entry.
     */
    protected void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < axis.entryCount; i++) {

            if (axis.mode == 201 || axis.mode == 211) {
                if (axis.getReference() != null) {
                    if (axis.entries[i] > axis.baseValue) {
                        labelPaint.setColor(axis.getReference().getRiseColor());
                    } else if (axis.entries[i] < axis.baseValue) {
                        labelPaint.setColor(axis.getReference().getFallColor());
                    } else {
                        labelPaint.setColor(axis.getTextColor());
                    }
                }
            }
            String text = axis.getLabelText(i);
            if (!axis.isShowLastLabel() && i >= axis.entryCount - 1) {
                return;
            }
            // All y values are scaled by scaleFactor. The first label drops by three offsets, the
            // last is placed on its line without shift, and the others are centered.
            if (axis.mode == 209 || axis.mode == 210 || axis.mode == 214) {
                if (i == 0) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor + 3 * offset, labelPaint);
                } else if (i == axis.entryCount - 1) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor, labelPaint);
                } else {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor + offset, labelPaint);
                }

            } else if (axis.mode == 201 || axis.mode == 211) {
                if (axis.scaleFactor == 0.73f) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
                } else {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
                }
            } else if (axis.mode == 212) {
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
            } else if (axis.mode == 202) {
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
            } else {

                // Default layout, scaled by scaleFactor: the first label drops by three offsets,
                // the last rises by one offset so its text sits above its line, and the others are
                // centered.
                if (i == 0) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor + 3 * offset, labelPaint);
                } else if (i == axis.entryCount - 1) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor - offset, labelPaint);
                } else {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor + offset, labelPaint);
                }
            }
        }
    }


    /**
     * Same coloring and last-label rule as drawLabels, but the text comes from
     * axis.getFormattedValue(i). Modes 201 and 211 use the unscaled y, and all others scale it.
     */
    protected void drawFormattedLabels(Canvas c, float fixedPosition, float[] positions,
                                       float offset) {
        for (int i = 0; i < axis.entryCount; i++) {
            if (axis.mode == 201 || axis.mode == 211) {
                if (axis.getReference() != null) {
                    if (axis.entries[i] > axis.baseValue) {
                        labelPaint.setColor(axis.getReference().getRiseColor());
                    } else if (axis.entries[i] < axis.baseValue) {
                        labelPaint.setColor(axis.getReference().getFallColor());
                    } else {
                        labelPaint.setColor(axis.getTextColor());
                    }
                }
            }
            String text = axis.getFormattedValue(i);
            if (!axis.isShowLastLabel() && i >= axis.entryCount - 1) {
                return;
            }

            if (axis.mode == 201 || axis.mode == 211) {
                if (axis.scaleFactor == 0.73f) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
                } else {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
                }
            } else {
                c.drawText(text, fixedPosition, positions[i * 2 + 1] * axis.scaleFactor + offset, labelPaint);
            }
        }
    }

    /**
     * Draws one horizontal line for every slot in axis.entries, including slots beyond entryCount,
     * from the viewport's left padding to the content's right edge. Each path is drawn and reset
     * on its own, so paint changes made for one index apply only from that line on.
     */
    public void renderGridLines(Canvas c) {
        if (!axis.isDrawGridLines() || !axis.isEnabled())
            return;
        float[] position = new float[2];
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth());
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
        Path gridLinePath = new Path();
        // reference position: the last entry if positive, else the first entry if negative
        float[] zeroPosition = new float[]{0, 0};
        // With no entries the index -1 throws, and the catch turns the reference value into 0.
        try {
            if (axis.entries[axis.entryCount - 1] > 0) {
                zeroPosition[1] = axis.entries[axis.entryCount - 1];
            } else if (axis.entries[0] < 0) {
                zeroPosition[1] = axis.entries[0];
            }
        } catch (Exception e) {
            zeroPosition[1] = 0;
        }
        transformer.toPixels(zeroPosition);
        for (int index = 0; index < axis.entries.length; index++) {
            position[1] = axis.entries[index];
            // Dividing by scaleFactor cancels the multiplication applied when the line is placed
            // below. These modes therefore end at the mode-converted pixel y, for example 300 /
            // 0.73 * 0.73 = 300.
            if (axis.mode == 201 || axis.mode == 211) {
                transformer.toPixelsForMode(position, 403);
                position[1] = position[1] / axis.scaleFactor;
            } else if (axis.mode == 202) {
                transformer.toPixelsForMode(position, 401);
            } else {
                transformer.toPixels(position);
            }
            // The scaled pixel y of the reference value is passed to the viewport on every
            // iteration, though it does not change inside the loop.
            viewPortHandler.setLimitY(zeroPosition[1] * axis.scaleFactor);
            // In mode 209 the first entry gets an extra dashed stroke 2 px below its line, in the
            // same path as the regular line added by the final else. The last counted entry is
            // drawn solid in the axis-line color, and that paint state holds until the next call
            // resets it at the top.
            if (axis.mode == 209) {
                gridPaint.setColor(axis.getGridColor());
                gridPaint.setPathEffect(axis.getGridDashPathEffect());
                if (index == 0) {
                    gridLinePath.moveTo(viewPortHandler.getPaddingLeft(), (position[1] * axis.scaleFactor + 2));
                    gridLinePath.lineTo(viewPortHandler.contentRight(), position[1] * axis.scaleFactor + 2);
                } else if (index == axis.entryCount - 1) {
                    gridPaint.setPathEffect(null);
                    gridPaint.setColor(axis.getAxisLineColor());
                }
            }

            if (index == 0 && axis.mode == 210) {
                gridLinePath.moveTo(viewPortHandler.getPaddingLeft(), (position[1] * axis.scaleFactor + 2));
                gridLinePath.lineTo(viewPortHandler.contentRight(), position[1] * axis.scaleFactor + 2);
            } else if (index == 0 && axis.mode == 214) {
                gridLinePath.moveTo(viewPortHandler.getPaddingLeft(), (position[1] * axis.scaleFactor + 2));
                gridLinePath.lineTo(viewPortHandler.contentRight(), position[1] * axis.scaleFactor + 2);
            } else if (axis.mode == 202) {
                gridLinePath.moveTo(viewPortHandler.getPaddingLeft(), position[1]);
                gridLinePath.lineTo(viewPortHandler.contentRight(), position[1]);
            } else {
                gridLinePath.moveTo(viewPortHandler.getPaddingLeft(), (position[1] * axis.scaleFactor));
                gridLinePath.lineTo(viewPortHandler.contentRight(), position[1] * axis.scaleFactor);
            }
            c.drawPath(gridLinePath, gridPaint);
            gridLinePath.reset();
        }
    }
}
