/*
 * Draws triangle annotations from three tapped points. addInitPoint appends to the newest module
 * and reports step 1 at the second point and step 2 otherwise. draw strokes a path through the
 * points, closed back to the first. hitTestIndex tests each edge, including the closing one. path3
 * is created in onInitSize, which must run before draw.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;

/**
 * 三角形
 */
public class TriangleTool extends ChartDrawTool {

    private Path path3;

    public TriangleTool(Context context) {
        super(context);
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // Edge j runs from point j to point j+1, and the last edge wraps back to point 0, so three
        // points give edges 0-1, 1-2 and 2-0. A touch counts when it passes isPointInRect for the
        // edge and then isNearLine. With only two points, the same segment is tested twice.
        for (int j = 0; j < chartModules.get(i).points.size(); j++) {
            KPointModule p1, p2;

            if (j == chartModules.get(i).points.size() - 1) {
                p1 = chartModules.get(i).points.get(j);
                p2 = chartModules.get(i).points.get(0);
            } else {
                p1 = chartModules.get(i).points.get(j);
                p2 = chartModules.get(i).points.get(j + 1);
            }

            if (isPointInRect(p1, p2, event)) {
                if (isNearLine(p1, p2, event)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        getLastModule().points.add(createPoint(event));
        // The second point leaves editStatus 0 and reports step 1. Any other count sets editStatus
        // 1 and reports step 2.
        if (getLastModule().points.size() == 2) {
            getLastModule().editStatus = 0;
            editView.notifyTextInput(event, 1, getName(), getPointCount());
        } else {
            getLastModule().editStatus = 1;
            editView.notifyTextInput(event, 2, getName(), getPointCount());
        }
        editView.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }

            path3.reset();
            paint.setColor(chartModules.get(i).color);
            paint.setStrokeWidth(chartModules.get(i).strokeWidth);

            if (isVisible(chartModules.get(i))) {
                for (KPointModule p : chartModules.get(i).points) {
                    drawPointHandle(paint, canvas, p.x, p.y);
                }

                path3.reset();

                // Starts with moveTo at point 0, adds lineTo for each later point, and closes
                // after the last. With two points this draws the segment out and back, and a
                // single point adds no visible stroke.
                for (int j = 0; j < chartModules.get(i).points.size(); j++) {
                    if (j == 0) {
                        path3.moveTo(chartModules.get(i).points.get(j).x, chartModules.get(i).points.get(j).y);
                    } else {
                        path3.lineTo(chartModules.get(i).points.get(j).x, chartModules.get(i).points.get(j).y);
                        if (j == chartModules.get(i).points.size() - 1) {
                            path3.close();
                        }
                    }
                }

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path3, paint);
            }
        }
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {
        // draw uses path3 directly, so this must run before the first draw.
        path3 = new Path();
    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public int getPointCount() {
        // The three vertices.
        return 3;
    }

    @Override
    public String getName() {
        return "三角形";
    }

    @Override
    public int getModuleType() {
        return 8;
    }
}
