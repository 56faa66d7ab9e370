/*
 * Maps chart values to screen pixels and back through a chain of android.graphics.Matrix objects.
 * configure rebuilds the value matrices for the current layoutMode, updateContent places the
 * origin inside the viewport offsets, and the viewport's touch matrix sits between the two.
 * Forward mapping applies the value matrix, then the touch matrix, then the content matrix, and
 * reverse mapping inverts them in the opposite order. The mode numbers 401 to 405 choose which
 * value matrix a point passes through.
 */
package com.alnobex.corechart.utils;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public class MatrixHelper {
    protected Matrix translateMatrix = new Matrix();
    protected Matrix lowerMatrix = new Matrix();
    protected Matrix indexMatrix = new Matrix();
    protected Matrix mainMatrix = new Matrix();
    protected Matrix subMatrix = new Matrix();
    protected Matrix contentMatrix = new Matrix();
    /**
     * Only configure reads this field, so setLayoutMode must be called before configure for a
     * change to take effect.
     */
    protected int layoutMode = 403;
    private Matrix inverseMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();
    protected ViewPortHandler view;

    public MatrixHelper(ViewPortHandler viewPort) {
        view = viewPort;
    }

    /**
     * Each value matrix first moves (minX, minY) to the origin and scales by scaleX and scaleY,
     * then adds its own vertical squeeze. Note that the argument order puts rangeX and rangeY
     * between minX and minY.
     */
    public void configure(float minX, float rangeX, float rangeY, float minY, float width, float height) {
        float scaleX = width / rangeX;
        // Negative so that larger values move up once contentMatrix puts the origin at the content
        // bottom. For example, minX 0, rangeX 100, width 500, minY 0, rangeY 50 and height 200
        // give scales 5 and -4, so the value (10, 20) becomes (50, -80).
        float scaleY = -(height / rangeY);
        translateMatrix.reset();
        translateMatrix.postTranslate(-minX, -minY);
        translateMatrix.postScale(scaleX, scaleY);
        lowerMatrix.reset();
        lowerMatrix.postTranslate(-minX, -minY);
        lowerMatrix.postScale(scaleX, scaleY);
        // Squeezes y to 73 percent, then lifts it by 27 percent of the content height. When height
        // equals the content height, the values span 0.27 to 1.0 of that height above the bottom.
        lowerMatrix.postScale(1.0f, 0.73f, 0.0f, 0.0f);
        lowerMatrix.postTranslate(0.0f, (-view.contentHeight()) * 0.26999998f);
        indexMatrix.reset();
        indexMatrix.postTranslate(-minX, -minY);
        indexMatrix.postScale(scaleX, scaleY);
        // Squeezes y to 22.4 percent with no lift, so the values stay in the band nearest the
        // bottom.
        indexMatrix.postScale(1.0f, 0.22399998f);
        mainMatrix.reset();
        mainMatrix.postTranslate(-minX, -minY);
        mainMatrix.postScale(scaleX, scaleY);
        subMatrix.reset();
        subMatrix.postScale(scaleX, scaleY);
        subMatrix.postScale(1.0f, 0.22399998f);
        // Mode 404 gives mainMatrix the same 73 percent band as lowerMatrix. Any other mode gives
        // it 92 percent, lifted by 8 percent.
        if (layoutMode == 404) {
            mainMatrix.postScale(1.0f, 0.73f);
            mainMatrix.postTranslate(0.0f, (-view.contentHeight()) * 0.26999998f);
            subMatrix.postTranslate(0.0f, 0.0f);
        } else {
            mainMatrix.postScale(1.0f, 0.92f);
            mainMatrix.postTranslate(0.0f, (-view.contentHeight()) * 0.08f);
        }
    }

    public void zoomVolume(float translateY) {
        // Each call compounds onto lowerMatrix until the next configure. For example, translateY
        // 100 with content height 1000 gives a scale of 1 - 0.05 * 0.73 = 0.9635, followed by a
        // lift of 100 pixels.
        float scaleY = 1.0f - translateY / 2.0f / view.contentHeight() * 0.73f;
        lowerMatrix.postScale(1.0f, scaleY);
        lowerMatrix.postTranslate(0.0f, -translateY);//控制位移
    }

    /**
     * Changes only translateMatrix, so it moves the results of toPixels and fromPixels but not the
     * per-mode matrices. The next configure discards it.
     */
    public void translate(float dx, float dy) {
        translateMatrix.postTranslate(dx, dy);
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * With false, the origin goes to the bottom-left of the content area, so the negative y from
     * the value matrices points up. With true, y is negated after a shift by -offsetTop, giving
     * offsetTop - y, so the same values run downward from the top offset.
     */
    public void updateContent(boolean flip) {
        contentMatrix.reset();
        if (!flip) {
            contentMatrix.postTranslate(view.offsetLeft(), view.getChartHeight() - view.offsetBottom());
        } else {
            contentMatrix.setTranslate(view.offsetLeft(), -view.offsetTop());
            contentMatrix.postScale(1.0f, -1.0f);
        }
    }

    public void toPixels(float[] data) {
        translateMatrix.mapPoints(data);
        view.getMatrixTouch().mapPoints(data);
        contentMatrix.mapPoints(data);
    }

    /**
     * Modes 401, 402, 403 and 405 pick lowerMatrix, indexMatrix, mainMatrix and subMatrix. For 404
     * or any other number, only the touch and content matrices are applied. The data array is
     * changed in place as x,y pairs.
     */
    public void toPixelsForMode(float[] data, int mode) {
        if (mode == 401) {
            lowerMatrix.mapPoints(data);
        } else if (mode == 402) {
            indexMatrix.mapPoints(data);
        } else if (mode == 403) {
            mainMatrix.mapPoints(data);
        } else if (mode == 405) {
            subMatrix.mapPoints(data);
        }
        view.getMatrixTouch().mapPoints(data);
        contentMatrix.mapPoints(data);
    }

    /**
     * Undoes toPixels by inverting the three matrices in reverse order, allocating a new Matrix on
     * each call.
     */
    public void fromPixels(float[] pixelData) {
        Matrix m = new Matrix();
        contentMatrix.invert(m);
        m.mapPoints(pixelData);
        view.getMatrixTouch().invert(m);
        m.mapPoints(pixelData);
        translateMatrix.invert(m);
        m.mapPoints(pixelData);
    }

    public void fromPixelsForMode(float[] pixelData, int mode) {
        Matrix m = new Matrix();
        contentMatrix.invert(m);
        m.mapPoints(pixelData);
        view.getMatrixTouch().invert(m);
        m.mapPoints(pixelData);
        if (mode == 401) {
            lowerMatrix.invert(m);
        } else if (mode == 402) {
            indexMatrix.invert(m);
        } else if (mode == 403) {
            mainMatrix.invert(m);
        }
        m.mapPoints(pixelData);
    }

    /**
     * Returns the live matrix objects in the order content, touch, lower, so changing them changes
     * later mappings.
     */
    public List<Matrix> getMatrices() {
        List<Matrix> matrices = new ArrayList<>();
        matrices.add(contentMatrix);
        matrices.add(view.getMatrixTouch());
        matrices.add(lowerMatrix);
        return matrices;
    }

    public PointD mapPixelToPoint(float x, float y) {
        float[] pixel = new float[]{x, y};
        fromPixels(pixel);
        return new PointD((double) pixel[0], (double) pixel[1]);
    }
}
