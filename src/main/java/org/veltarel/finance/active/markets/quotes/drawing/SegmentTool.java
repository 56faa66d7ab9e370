/*
 * Draws straight line segments between two tapped points. addInitPoint appends each point to the
 * newest module and marks it editStatus 1. draw builds the segment on the inherited path and adds
 * the second point only when editStatus is 1. hitTestIndex requires the touch to pass
 * isPointInRect for the two endpoints and then isNearLine.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 线段
 */
public class SegmentTool extends ChartDrawTool {

    public SegmentTool(Context context) {
        super(context);
    }


    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // Both checks read points 0 and 1, so a module needs both endpoints before it can be
        // hit-tested.
        if (isPointInRect(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1), event)) {
            if (isNearLine(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1), event)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        // Each new point sets editStatus 1, and that is what lets draw read point 1.
        chartModules.get(chartModules.size() - 1).points.add(createPoint(event));
        chartModules.get(chartModules.size() - 1).editStatus = 1;
        editView.invalidate();
        editView.notifyTextInput(event, 1, getName(), getPointCount());
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }

            paint.setColor(chartModules.get(i).color);
            paint.setStrokeWidth(chartModules.get(i).strokeWidth);
            if (isVisible(chartModules.get(i))) {
                currentPoint = chartModules.get(i).points.get(0);
                drawPointHandle(paint, canvas, currentPoint.x, currentPoint.y);

                // path is shared across modules, so it is reset before each one.
                path.reset();
                path.moveTo(currentPoint.x, currentPoint.y);

                // Without editStatus 1, the path holds only a moveTo, so only the first handle
                // appears.
                if (chartModules.get(i).editStatus == 1) {
                    currentPoint = chartModules.get(i).points.get(1);
                    drawPointHandle(paint, canvas, currentPoint.x, currentPoint.y);
                    path.lineTo(currentPoint.x, currentPoint.y);
                }

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        }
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
    public int getPointCount() {
        return 2;
    }

    @Override
    public String getName() {
        return "线段";
    }

    @Override
    public int getModuleType() {
        return 1;
    }
}
