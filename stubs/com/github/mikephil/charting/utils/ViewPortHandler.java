// Stand-in for MPAndroidChart's ViewPortHandler.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Where the chart's content lies in the view; the data may take only a part of the content width (the rest
 * stays free at the right).
 */
public class ViewPortHandler {

    private final RectF content = new RectF();
    private float dataWidthRatio = 1f;
    private float minimumScaleX = 1f;

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }

    /** The part (0..1] of the content width the x range is drawn across. */
    public void setDataWidthRatio(float ratio) {
        dataWidthRatio = ratio;
    }

    public float getDataWidthRatio() {
        return dataWidthRatio;
    }

    /** The stand-in does not zoom; the scale stays at this minimum. */
    public void setMinimumScaleX(float scaleX) {
        minimumScaleX = scaleX;
    }
}
