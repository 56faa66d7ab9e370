/*
 * Draws parallel-channel annotations on the chart. Points 0 and 1 fix a sloped line, and a third
 * point gets a second line with the same slope. addInitPoint stores the slope and intercepts on
 * the newest module as points arrive and reports each step to editView. draw recomputes the slope
 * and intercepts from the stored points every frame and extends both lines to the view's edges.
 * The math uses a flipped y (-y), so a positive slope rises on screen. The slope, intercept,
 * solveX and negate helpers serve the sloped cases.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;

/**
 * 平行线
 */
public class ParallelTool extends ChartDrawTool {
    public ParallelTool(Context context) {
        super(context);
    }

    /**
     * Reads points 0, 1 and 2 of module i, so the module must already hold all three points.
     * Returns i when the touch is near the line through points 0 and 1, or when isNearRay accepts
     * it; otherwise returns -1.
     */
    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        if (isNearLine(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1), event)) {
            return i;
        }

        if (isNearRay(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1), chartModules.get(i).points.get(2), event)) {
            return i;
        }

        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent e) {

        // Points go onto the newest module. At two points, the slope of points 0–1 and point 0's
        // intercept are stored, and step 1 is reported. Every other count is handled as the third
        // point, whose intercept uses the slope already stored, so the second point must come
        // first.
        KLChartBaseModule module = chartModules.get(chartModules.size() - 1);
        module.points.add(createPoint(e));

        if (module.points.size() == 2) {
            module.editStatus = 0;
            module.a = slope(module.points.get(0), module.points.get(1));

            //截距=-y-k * x
            module.b1 = intercept(module.points.get(0), module.a);
            editView.notifyTextInput(e, 1, getName(), getPointCount());

        } else {
            module.b2 = intercept(module.points.get(2), module.a);
            module.editStatus = 1;
            editView.notifyTextInput(e, 2, getName(), getPointCount());
        }
        // Redraws after each point so the new handle and line show at once.
        editView.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // showStatus 1 hides a module. Handles and lines are drawn only when isVisible accepts the
        // module, and lines need at least two points.
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }
            paint.setColor(chartModules.get(i).color);
            paint.setStrokeWidth(chartModules.get(i).strokeWidth);

            if (isVisible(chartModules.get(i))) {
                for (int j = 0; j < chartModules.get(i).points.size(); j++) {
                    currentPoint = chartModules.get(i).points.get(j);
                    drawPointHandle(paint, canvas, currentPoint.x, currentPoint.y);
                }

                if (chartModules.get(i).points.size() > 1) {
                    // Slope and intercept are recomputed from the current points, so the drawn
                    // line always follows them. Example: points (0,100) and (100,0) give slope
                    // (100-0)/100 = 1 and intercept -100 - 1*0 = -100. solveX then gives x = 100,
                    // so the line runs from (100,0) to (0,100).
                    final float slope = slope(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1));
                    final float a = intercept(chartModules.get(i).points.get(0), slope);
                    // A positive slope rises to the right on screen and leaves through the left
                    // edge. Otherwise the line is extended to the right edge, y = -(width*slope +
                    // a). A level line spans the width and a vertical line spans the height.
                    if (chartModules.get(i).points.get(0).x == chartModules.get(i).points.get(1).x) {
                        // Equal x values make the float slope infinite or NaN rather than throwing
                        // an exception. The vertical case is therefore tested first and drawn as a
                        // full-height line at point 0's x.
                        canvas.drawLine(chartModules.get(i).points.get(0).x, 0, chartModules.get(i).points.get(0).x, editView.getHeight(), paint);
                    } else if (slope > 0) {
                        canvas.drawLine(solveX(slope, a), 0, 0, negate(a), paint);
                    } else if (slope == 0) {
                        canvas.drawLine(0, negate(a), editView.getWidth(), negate(a), paint);
                    } else {
                        // Example: points (0,0) and (100,100) give slope -1 and intercept 0, so
                        // the line runs from (0,0) to (width, width).
                        canvas.drawLine(solveX(slope, a), 0, editView.getWidth(), -(editView.getWidth() * slope + a), paint);
                    }

                    if (chartModules.get(i).points.size() == 3) {
                        // The third point gets its own intercept with the same slope, which makes
                        // the second line parallel. In the vertical case it is drawn at point 2's
                        // x.
                        final float b = intercept(chartModules.get(i).points.get(2), slope);
                        if (chartModules.get(i).points.get(0).x == chartModules.get(i).points.get(1).x) {
                            canvas.drawLine(chartModules.get(i).points.get(2).x, 0, chartModules.get(i).points.get(2).x, editView.getHeight(), paint);
                        } else if (slope > 0) {
                            canvas.drawLine(solveX(slope, b), 0, 0, negate(b), paint);
                        } else if (slope == 0) {
                            canvas.drawLine(0, negate(b), editView.getWidth(), negate(b), paint);
                        } else {
                            canvas.drawLine(solveX(slope, b), 0, editView.getWidth(), -(slope * editView.getWidth() + b), paint);
                        }
                    }
                }

                // Set after the lines are drawn, so it only affects later drawing with paint.
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * 斜率
     *
     * @param p1 起始点
     * @param p2 终点
     * @return slope
     */
    private float slope(KPointModule p1, KPointModule p2) {
        //k=(y2-y1)/(x2-x1)
        return (-p2.y - -p1.y) * 1.0f / (p2.x - p1.x);
    }


    /**
     * 截距a
     *
     * @param p1    坐标
     * @param slope 斜率
     * @return a
     */
    private float intercept(KPointModule p1, float slope) {
        //截距=-y-k * x
        return (-p1.y - slope * p1.x);
    }

    /**
     * y=0
     *
     * @param k 斜率
     * @param b 截距
     * @return x
     */
    private float solveX(float k, float b) {
        //x=(-y-b)/k
        return (0 - b) / k;
    }

    /**
     * 相反数
     *
     * @param x 数字
     * @return 相反数
     */
    private float negate(float x) {
        // Turns an intercept in the flipped coordinates back into a screen y. For slope 0, flipped
        // y equals the intercept, so the screen y is its negation.
        return -x;
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {

    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public String getName() {
        return "平行线";
    }

    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public int getPointCount() {
        // Two points for the first line and one for the parallel line.
        return 3;
    }
}
