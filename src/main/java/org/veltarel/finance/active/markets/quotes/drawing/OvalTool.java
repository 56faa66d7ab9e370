package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;

/**
 * 椭圆: points 0 and 1 are the ends of one axis, point 2 sets the half length of the other axis
 * (its distance from the first axis).
 */
public class OvalTool extends ChartDrawTool {

    private RectF ovalRect;

    public OvalTool(Context context) {
        super(context);
    }

    /**
     * Returns {centerX, centerY, halfAxis1, halfAxis2, angleDegrees}.
     */
    private float[] shape(KLChartBaseModule module) {
        KPointModule p0 = module.points.get(0);
        KPointModule p1 = module.points.get(1);
        KPointModule p2 = module.points.get(2);
        float cx = (p0.x + p1.x) / 2f;
        float cy = (p0.y + p1.y) / 2f;
        float dx = p1.x - p0.x;
        float dy = p1.y - p0.y;
        float length = (float) Math.hypot(dx, dy);
        float a = length / 2f;
        // Distance from point 2 to the line through points 0 and 1.
        float b = length == 0 ? 0 : Math.abs(dx * (p0.y - p2.y) - (p0.x - p2.x) * dy) / length;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        return new float[]{cx, cy, a, b, angle};
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        KLChartBaseModule module = chartModules.get(i);
        if (module.points.size() < 3) {
            return -1;
        }
        float[] s = shape(module);
        if (s[2] == 0 || s[3] == 0) {
            return -1;
        }
        // The touch is turned into the ellipse's own frame and compared with the outline.
        double rad = Math.toRadians(-s[4]);
        float tx = event.getX() - s[0];
        float ty = event.getY() - s[1];
        double x = tx * Math.cos(rad) - ty * Math.sin(rad);
        double y = tx * Math.sin(rad) + ty * Math.cos(rad);
        double r = Math.sqrt((x * x) / (s[2] * s[2]) + (y * y) / (s[3] * s[3]));
        if (Math.abs(r - 1) * Math.min(s[2], s[3]) < hitTolerance) {
            return i;
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        getLastModule().points.add(createPoint(event));
        // The second point leaves the module partial and reports step 1; the third completes it.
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

            paint.setStyle(Paint.Style.STROKE);
            if (module.points.size() == 2) {
                // Until the third point, the first axis is shown as a line.
                canvas.drawLine(module.points.get(0).x, module.points.get(0).y,
                        module.points.get(1).x, module.points.get(1).y, paint);
            } else if (module.points.size() > 2) {
                float[] s = shape(module);
                ovalRect.set(-s[2], -s[3], s[2], s[3]);
                int save = canvas.save();
                canvas.translate(s[0], s[1]);
                canvas.rotate(s[4]);
                canvas.drawOval(ovalRect, paint);
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {
        ovalRect = new RectF();
    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public int getPointCount() {
        return 3;
    }

    @Override
    public String getName() {
        return "椭圆";
    }

    @Override
    public int getModuleType() {
        return 7;
    }
}
