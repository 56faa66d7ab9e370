package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;

/**
 * 折线
 */
public class BrokenLineTool extends ChartDrawTool {

    private Path linePath;

    public BrokenLineTool(Context context) {
        super(context);
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // Each segment between neighbouring points is tested.
        KLChartBaseModule module = chartModules.get(i);
        for (int j = 0; j < module.points.size() - 1; j++) {
            KPointModule p1 = module.points.get(j);
            KPointModule p2 = module.points.get(j + 1);
            if (isPointInRect(p1, p2, event) && isNearLine(p1, p2, event)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        // The line has no fixed number of points: it stays in placement (status 0) and every tap
        // adds a point, until the drawing is finished from outside (notifyModules).
        KLChartBaseModule module = getLastModule();
        module.points.add(createPoint(event));
        module.editStatus = 0;
        editView.invalidate();
        editView.notifyTextInput(event, module.points.size() - 1, getName(), getPointCount());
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

            linePath.reset();
            for (int j = 0; j < module.points.size(); j++) {
                KPointModule p = module.points.get(j);
                if (j == 0) {
                    linePath.moveTo(p.x, p.y);
                } else {
                    linePath.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(linePath, paint);
        }
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {
        linePath = new Path();
    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public int getPointCount() {
        // -1: any number of points; the tip asks to tap 完成 to end the line.
        return -1;
    }

    @Override
    public String getName() {
        return "折线";
    }

    @Override
    public int getModuleType() {
        return 4;
    }
}
