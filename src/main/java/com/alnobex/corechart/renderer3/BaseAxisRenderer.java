/*
 * Holds the paints and the value-to-pixel transformer shared by the axis renderers, with defaults
 * that subclasses restyle from their axis before drawing.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.ViewPortHandler;

public abstract class BaseAxisRenderer extends BaseRenderer {
    protected Paint gridPaint;
    protected Paint axisLinePaint;
    /**
     * paint object used for the text that represents the labels
     */
    protected Paint labelPaint;
    protected Paint limitLinePaint;
    /**
     * transformer to transform values to screen pixels
     */
    protected MatrixHelper transformer;

    public BaseAxisRenderer(ViewPortHandler viewPortHandler, MatrixHelper trans) {
        super(viewPortHandler);
        this.transformer = trans;
        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Alpha 90 of 255 lasts only until a later setColor call, which replaces the alpha along
        // with the color.
        gridPaint.setAlpha(90);
        axisLinePaint = new Paint();
        axisLinePaint.setColor(Color.WHITE);
        axisLinePaint.setStrokeWidth(1f);
        axisLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    @Override
    public void applyGranularity(AxisScale scale, int granularity) {
        super.applyGranularity(scale, granularity);
        int cut = minIndex % granularity == 0 ? granularity : 0;
        minIndex = Math.max((minIndex / granularity) * granularity - cut, 0);
    }
}
