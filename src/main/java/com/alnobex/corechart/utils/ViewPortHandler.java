package com.alnobex.corechart.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the chart's size, the content rectangle inside the offsets and the touch matrix (zoom and
 * pan), and keeps the touch matrix within the allowed scale and translation.
 */
public class ViewPortHandler implements Cloneable {

    /** matrix used for touch events: zoom and pan */
    protected final Matrix matrixTouch = new Matrix();

    /** area of the chart that holds the data, inside the offsets */
    protected RectF contentRect = new RectF();

    protected float chartWidth = 0f;
    protected float chartHeight = 0f;

    private float minScaleY = 1f;
    private float maxScaleY = Float.MAX_VALUE;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    private float scaleX = 1f;
    private float scaleY = 1f;

    private float transX = 0f;
    private float transY = 0f;

    /** room the content may be pulled beyond its ends, in pixels (load-more pull, drag hint) */
    private float dragOffsetX = 0f;
    private float dragOffsetY = 0f;

    /** true while the chart shows all of its x range */
    public boolean fullyZoomedOut = true;

    /** true while the icon of the drag hint is free to follow the content */
    public boolean markerFree = true;

    /** true when candles are too narrow and the price is drawn as a line */
    private boolean lineOnly = false;

    private boolean scaling = false;
    private boolean dragEnabled = true;
    private boolean scrolling = false;
    private float limitY = 0f;

    private final float[] matrixBuffer = new float[9];

    public ViewPortHandler() {
    }

    /**
     * Sets the chart size; the offsets stay as they were.
     */
    public void setChartDimens(float width, float height) {
        float offsetLeft = this.offsetLeft();
        float offsetTop = this.offsetTop();
        float offsetRight = this.offsetRight();
        float offsetBottom = this.offsetBottom();

        chartHeight = height;
        chartWidth = width;

        setOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public boolean hasChartDimens() {
        return chartHeight > 0 && chartWidth > 0;
    }

    public void setOffsets(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetRight() {
        return chartWidth - contentRect.right;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float getOffsetLeft() {
        return offsetLeft();
    }

    public float getOffsetTop() {
        return offsetTop();
    }

    public float getOffsetBottom() {
        return offsetBottom();
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    /**
     * The area drawing is clipped to: the content rect widened by the pull offset, so a pulled
     * chart shows its first candles beside the load hint.
     */
    public RectF getClipRect() {
        return new RectF(contentRect.left - Math.abs(dragOffsetX), contentRect.top,
                contentRect.right + Math.abs(dragOffsetX), contentRect.bottom);
    }

    /** left edge of the x range the first visible index is taken from */
    public float getMinPixelX() {
        return contentRect.left;
    }

    /** right edge of the x range the last visible index is taken from */
    public float getMaxPixelX() {
        return contentRect.right;
    }

    /** y at which visible x indexes are looked up */
    public float getPixelY() {
        return contentRect.bottom;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    /** x where axis grid lines start */
    public float getPaddingLeft() {
        return contentRect.left;
    }

    /** baseline of the x-axis labels: 2 px above the bottom of the chart, under the content */
    public float getXLabelY() {
        return chartHeight - 2f;
    }

    public float xLabelBaseline() {
        return getXLabelY();
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    /**
     * A snapshot of the view port (sizes, offsets, scale limits), e.g. before older data is loaded.
     * The copy shares the touch matrix and content rectangle objects; callers copy the matrix values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns a copy of the touch matrix zoomed by the given factors around (x, y).
     */
    public Matrix getZoomMatrix(float scaleX, float scaleY, float x, float y) {
        Matrix save = new Matrix();
        save.set(matrixTouch);
        save.postScale(scaleX, scaleY, x, y);
        return save;
    }

    /**
     * Takes the new touch matrix, keeps it within the limits, optionally redraws the chart and
     * returns the given matrix set to the result.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        limitTransAndScale(matrixTouch);
        if (invalidate && chart != null)
            chart.invalidate();
        newMatrix.set(matrixTouch);
        return newMatrix;
    }

    /**
     * Keeps the scale between the minimum and maximum and the translation within the content,
     * plus the drag offset at either end.
     */
    public void limitTransAndScale(Matrix matrix) {
        matrix.getValues(matrixBuffer);

        float curTransX = matrixBuffer[Matrix.MTRANS_X];
        float curScaleX = matrixBuffer[Matrix.MSCALE_X];
        float curTransY = matrixBuffer[Matrix.MTRANS_Y];
        float curScaleY = matrixBuffer[Matrix.MSCALE_Y];

        scaleX = Math.min(Math.max(minScaleX, curScaleX), maxScaleX);
        scaleY = Math.min(Math.max(minScaleY, curScaleY), maxScaleY);

        float width = contentRect.width();
        float height = contentRect.height();

        // the content may move left until its right end meets the right edge, and right until its
        // left end meets the left edge; the drag offset widens both limits
        float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(curTransX, maxTransX - Math.abs(dragOffsetX)), Math.abs(dragOffsetX));

        float maxTransY = height * (scaleY - 1f);
        transY = Math.max(Math.min(curTransY, maxTransY + dragOffsetY), -dragOffsetY);

        matrixBuffer[Matrix.MTRANS_X] = transX;
        matrixBuffer[Matrix.MSCALE_X] = scaleX;
        matrixBuffer[Matrix.MTRANS_Y] = transY;
        matrixBuffer[Matrix.MSCALE_Y] = scaleY;
        matrix.setValues(matrixBuffer);

        fullyZoomedOut = isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    /**
     * Resets pan and sets the given zoom.
     */
    public void setScale(float scaleX, float scaleY) {
        matrixTouch.reset();
        matrixTouch.postScale(scaleX, scaleY);
        limitTransAndScale(matrixTouch);
    }

    public void setMinimumScale(float scaleX, float scaleY) {
        minScaleX = scaleX < 1f ? 1f : scaleX;
        minScaleY = scaleY < 1f ? 1f : scaleY;
        limitTransAndScale(matrixTouch);
    }

    public void setMinimumScaleX(float xScale) {
        minScaleX = xScale < 1f ? 1f : xScale;
        limitTransAndScale(matrixTouch);
    }

    public void setMaximumScaleX(float xScale) {
        maxScaleX = xScale;
        limitTransAndScale(matrixTouch);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    public boolean isFullyZoomedOutX() {
        return !(scaleX > minScaleX || minScaleX > 1f);
    }

    public boolean isFullyZoomedOutY() {
        return !(scaleY > minScaleY || minScaleY > 1f);
    }

    public boolean canZoomIn() {
        return scaleX < maxScaleX;
    }

    public boolean canZoomOut() {
        return scaleX > minScaleX;
    }

    /** pull room in pixels on both ends of the x range */
    public void setDragOffsetX(float offset) {
        dragOffsetX = offset;
    }

    public void setDragOffsetY(float offset) {
        dragOffsetY = offset;
    }

    public void setDragOffset(float offset) {
        setDragOffsetX(offset);
    }

    public float getDragOffset() {
        return dragOffsetX;
    }

    public boolean isLineOnly() {
        return lineOnly;
    }

    public void setLineOnly(boolean lineOnly) {
        this.lineOnly = lineOnly;
    }

    /** set while a zoom gesture runs against the zoom limit */
    public void setScalingEnabled(boolean scaling) {
        this.scaling = scaling;
    }

    public boolean isScaled() {
        return scaling;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** true when the content may not be dragged */
    public boolean isLimited() {
        return !dragEnabled;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** pixel y of the zero (or reference) line of the axis last drawn */
    public void setLimitY(float limitY) {
        this.limitY = limitY;
    }

    public float getLimitY() {
        return limitY;
    }
}
