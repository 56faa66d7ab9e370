/*
 * Lets the user place a two-point arrow on the chart and draws it. The first touch goes through
 * ChartDrawTool.addData; the second goes through addInitPoint, which adds the end point and marks
 * the arrow as being edited. draw then paints the handles, the shaft and a triangular head built
 * by drawArrowHead. Hit testing requires the touch to be inside the box spanned by the two points
 * and near the line through them. Dragging is handled by the base class onScroll, since
 * onDragPoint does nothing here.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * 箭头编辑工具
 */
public class ArrowEditTool extends ChartDrawTool {

    /**
     * Head size in pixels, set by onInitSize. Until then it is 0, and drawArrowHead adds a
     * triangle collapsed onto the tip.
     */
    public int arrowSize;

    public ArrowEditTool(Context context) {
        super(context);
    }

    @Override
    protected void onDragPoint(int index, MotionEvent ev) {
    }

    @Override
    protected int hitTestIndex(MotionEvent ev, int index) {
        // Both tests are needed. The box alone would accept points far from a diagonal arrow, and
        // the line test alone would accept points on its extension past either end.
        if (isPointInRect(chartModules.get(index).points.get(0), chartModules.get(index).points.get(1), ev) &&
                isNearLine(chartModules.get(index).points.get(0),
                        chartModules.get(index).points.get(1), ev)) {

            return index;
        }

        return -1;
    }

    @Override
    public boolean onSingleTouch(MotionEvent ev) {
        return false;
    }

    @Override
    protected void addInitPoint(MotionEvent point) {
        chartModules.get(chartModules.size() - 1).points.add(createPoint(point));
        // Status 1 is set only after the second point exists, because draw reads points 0 and 1 of
        // every module in that status.
        chartModules.get(chartModules.size() - 1).editStatus = 1;
        editView.invalidate();
        editView.notifyTextInput(point, 1, getName(), getPointCount());
    }

    @Override
    public int getModuleType() {
        return 3;
    }

    @Override
    public String getName() {
        return "箭头";
    }

    @Override
    public int getPointCount() {
        return 2;
    }

    @Override
    public void draw(Canvas canvas) {
        for (int j = 0; j < chartModules.size(); j++) {
            // Modules with showStatus 1 are skipped entirely. Handles are drawn for status 0 or 1,
            // and the shaft and head only for status 1.
            if (chartModules.get(j).showStatus != 1) {
                paint.setColor(chartModules.get(j).color);
                paint.setStrokeWidth(chartModules.get(j).strokeWidth);
                if (isVisible(chartModules.get(j))) {
                    for (KPointModule point : chartModules.get(j).points) {
                        drawPointHandle(paint, canvas, point.x, point.y);
                    }
                }

                if (chartModules.get(j).editStatus == 1) {
                    currentPoint = chartModules.get(j).points.get(0);
                    // path is a single object shared by all modules, so it is reset for each
                    // arrow. It receives the shaft first and then the head triangle.
                    path.reset();
                    path.moveTo(currentPoint.x, currentPoint.y);
                    currentPoint = chartModules.get(j).points.get(1);
                    path.lineTo(currentPoint.x, currentPoint.y);

                    canvas.drawLine(chartModules.get(j).points.get(0).x,
                            chartModules.get(j).points.get(0).y, currentPoint.x, currentPoint.y, paint);

                    drawArrowHead(chartModules.get(j).points.get(0).x, chartModules.get(j).points.get(0).y,
                            currentPoint.x, currentPoint.y, path);
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    @Override
    public void onInitSize() {
        arrowSize = RequestSigner.dpToPx(context, 9.0f);

    }

    public void drawArrowHead(float startMatchX, float startMatchY, float stopMatchedX, float
            stopMatchedY, Path mArrowHeadPath) {

        // Arrows shorter than 10 px along both axes get no head; only the shaft is drawn for them.
        if (Math.abs(startMatchX - stopMatchedX) < 10 && Math.abs(startMatchY - stopMatchedY) < 10) {
            return;
        }

        double delta_x = (stopMatchedX - startMatchX);
        double delta_y = (stopMatchedY - startMatchY);
        double distance = Math.sqrt(delta_x * delta_x + delta_y * delta_y);

        // Guards the divisions below against a zero length.
        if (distance <= 1) {
            return;
        }

        // Example with arrowSize 9, start (0,0) and stop (100,0): the unit vector is (1,0), so
        // x1=91, y1=9, x2=91, y2=-9. The path then closes the triangle (91,9), (100,0), (91,-9).
        double factor_unit_x = delta_x / distance;
        double factor_unit_y = delta_y / distance;

        float x1 = (float) (stopMatchedX - (double) arrowSize * factor_unit_x -
                (double) arrowSize * factor_unit_y);

        float y1 = (float) (stopMatchedY - (double) arrowSize * factor_unit_y +
                (double) arrowSize * factor_unit_x);

        float x2 = (float) (stopMatchedX - (double) arrowSize * factor_unit_x +
                (double) arrowSize * factor_unit_y);

        float y2 = (float) (stopMatchedY - (double) arrowSize * factor_unit_y -
                (double) arrowSize * factor_unit_x);

        mArrowHeadPath.moveTo(x1, y1);
        mArrowHeadPath.lineTo(stopMatchedX, stopMatchedY);
        mArrowHeadPath.lineTo(x2, y2);
        mArrowHeadPath.lineTo(x1, y1);
    }
}
