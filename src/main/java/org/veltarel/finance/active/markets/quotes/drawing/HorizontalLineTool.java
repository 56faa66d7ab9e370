package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;

/**
 * 水平线
 */
public class HorizontalLineTool extends ChartDrawTool {

    public HorizontalLineTool(Context context) {
        super(context);
    }

    @Override
    protected void addData(MotionEvent event) {
        // One tap places the whole line, so the new module is complete at once.
        super.addData(event);
        getLastModule().editStatus = 1;
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        if (Math.abs(event.getY() - chartModules.get(i).points.get(0).y) < hitTolerance) {
            return i;
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        // A single point completes the line; a tap on a module still being placed marks it done.
        getLastModule().editStatus = 1;
        editView.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }

            paint.setColor(chartModules.get(i).color);
            paint.setStrokeWidth(chartModules.get(i).strokeWidth);
            currentPoint = chartModules.get(i).points.get(0);
            if (isVisible(chartModules.get(i))) {
                drawPointHandle(paint, canvas, currentPoint.x, currentPoint.y);
            }

            // The line spans the whole width at the point's height.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(0, currentPoint.y, editView.getWidth(), currentPoint.y, paint);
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
        return 1;
    }

    @Override
    public String getName() {
        return "水平线";
    }

    @Override
    public int getModuleType() {
        return 0;
    }
}
