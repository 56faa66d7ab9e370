/*
 * Draws axis-aligned rectangle annotations from two opposite corners. addInitPoint appends each
 * tapped corner to the newest module. draw traces the outline through four corners derived from
 * points 0 and 1. hitTestIndex accepts touches near an edge, not in the interior. path2 is created
 * in onInitSize, which must run before draw.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;

/**
 * 矩形
 */
public class RectangleTool extends ChartDrawTool {

    /**
     * Set only inside draw, from the module whose outline is being built.
     */
    private KPointModule startPoint;
    private KPointModule endPoint;
    private Path path2;

    public RectangleTool(Context context) {
        super(context);
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // A touch counts only inside the box of points 0 and 1, as judged by isPointInRect, and
        // within hitTolerance of one of its edges. Example: corners (10,10) and (110,60) with
        // tolerance 10. The touch (50,14) is 4 from the top edge and hits. The centre (60,35) is
        // 25 from both horizontal edges and 50 from both vertical edges, so it returns -1.
        if (isPointInRect(chartModules.get(i).points.get(0), chartModules.get(i).points.get(1), event)) {

            if (Math.abs(event.getY() - chartModules.get(i).points.get(0).y) < hitTolerance
                    || Math.abs(event.getY() - chartModules.get(i).points.get(1).y) < hitTolerance) {
                return i;
            }
            if (Math.abs(event.getX() - chartModules.get(i).points.get(0).x) < hitTolerance
                    || Math.abs(event.getX() - chartModules.get(i).points.get(1).x) < hitTolerance) {
                return i;
            }

        }

        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent e) {
        // Every point sets editStatus 1, so the module counts as edited from the first corner on.
        chartModules.get(chartModules.size() - 1).points.add(createPoint(e));
        chartModules.get(chartModules.size() - 1).editStatus = 1;
        editView.invalidate();
        editView.notifyTextInput(e, 1, getName(), getPointCount());
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }

            // The path is reused for each module and reset first so earlier outlines are not drawn
            // again.
            path2.reset();

            paint.setColor(chartModules.get(i).color);
            paint.setStrokeWidth(chartModules.get(i).strokeWidth);

            if (isVisible(chartModules.get(i))) {

                for (KPointModule p : chartModules.get(i).points) {
                    drawPointHandle(paint, canvas, p.x, p.y);
                }
            }

            // Needs both corners, since points 0 and 1 are read. The corners are visited in the
            // order start, (start.x,end.y), end, (end.x,start.y). This closes the same rectangle
            // whichever pair of opposite corners was tapped.
            if (isEditing(chartModules.get(i))) {
                startPoint = chartModules.get(i).points.get(0);
                endPoint = chartModules.get(i).points.get(1);

                path2.moveTo(startPoint.x, startPoint.y);
                path2.lineTo(startPoint.x, endPoint.y);
                path2.lineTo(endPoint.x, endPoint.y);
                path2.lineTo(endPoint.x, startPoint.y);
                path2.close();
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path2, paint);
            }
        }
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {
        // draw uses path2 without a null check, so this must run before the first draw.
        path2 = new Path();
    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public int getPointCount() {
        // Two opposite corners.
        return 2;
    }

    @Override
    public String getName() {
        return "矩形";
    }

    @Override
    public int getModuleType() {
        return 5;
    }
}
