package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;

/**
 * 圆形: the first point is the centre, the second lies on the circle.
 */
public class CircleTool extends ChartDrawTool {

    public CircleTool(Context context) {
        super(context);
    }

    private static float distance(KPointModule p1, float x, float y) {
        return (float) Math.hypot(x - p1.x, y - p1.y);
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // Only the outline is hit: the touch must lie within hitTolerance of the radius.
        KLChartBaseModule module = chartModules.get(i);
        KPointModule center = module.points.get(0);
        KPointModule edge = module.points.get(1);
        float radius = distance(center, edge.x, edge.y);
        if (Math.abs(distance(center, event.getX(), event.getY()) - radius) < hitTolerance) {
            return i;
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        getLastModule().points.add(createPoint(event));
        getLastModule().editStatus = 1;
        editView.invalidate();
        editView.notifyTextInput(event, 1, getName(), getPointCount());
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < chartModules.size(); i++) {
            KLChartBaseModule module = chartModules.get(i);
            if (module.showStatus == 1) {
                continue;
            }

            paint.setColor(module.color);
            paint.setStrokeWidth(module.strokeWidth);

            if (isVisible(module)) {
                for (KPointModule p : module.points) {
                    drawPointHandle(paint, canvas, p.x, p.y);
                }
            }

            if (module.points.size() > 1) {
                KPointModule center = module.points.get(0);
                KPointModule edge = module.points.get(1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(center.x, center.y, distance(center, edge.x, edge.y), paint);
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
        return "圆形";
    }

    @Override
    public int getModuleType() {
        return 6;
    }
}
