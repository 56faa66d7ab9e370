// Stand-in for MPAndroidChart's Transformer: turns values (x, y) into pixels of the view.
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange == 0 ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0 ? 1f : yRange;
    }

    /** Converts pairs of values (x0, y0, x1, y1 ...) to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        float width = viewPortHandler.contentWidth() * viewPortHandler.getDataWidthRatio();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = viewPortHandler.contentLeft() + (pts[i] - xMin) / xRange * width;
            pts[i + 1] = viewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yRange * viewPortHandler.contentHeight();
        }
    }

    /** The x value at a pixel position. */
    public float pixelToXValue(float px) {
        float width = viewPortHandler.contentWidth() * viewPortHandler.getDataWidthRatio();
        return width == 0 ? xMin : xMin + (px - viewPortHandler.contentLeft()) / width * xRange;
    }
}
