package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * 黄金分割: two points span a price range; a line is drawn at 0 and 1 and at every checked
 * golden value in between, each labelled with its ratio and price.
 */
public class GoldenSplitTool extends ChartDrawTool {

    private Paint textPaint;

    public GoldenSplitTool(Context context) {
        super(context);
    }

    /**
     * Ratios drawn for a module: 0, the checked golden values, 1.
     */
    private List<Float> levels(KLChartBaseModule module) {
        List<Float> list = new ArrayList<>();
        list.add(0f);
        List<KLGoldenValue> values = module.goldenValue != null ? module.goldenValue : goldenValues;
        if (values != null) {
            for (KLGoldenValue v : values) {
                if (v.checked) {
                    list.add(v.value);
                }
            }
        }
        list.add(1f);
        return list;
    }

    private float levelY(KLChartBaseModule module, float ratio) {
        KPointModule start = module.points.get(0);
        KPointModule end = module.points.get(1);
        return start.y + (end.y - start.y) * ratio;
    }

    /**
     * Price at a pixel height, through the same transform the tools use for x.
     */
    private float priceAt(float x, float y) {
        float[] pts = new float[]{x, y};
        transform.fromPixelsForMode(pts, 401);
        return pts[1];
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        KLChartBaseModule module = chartModules.get(i);
        if (module.points.size() < 2) {
            return -1;
        }
        float left = Math.min(module.points.get(0).x, module.points.get(1).x);
        if (event.getX() < left) {
            return -1;
        }
        for (float ratio : levels(module)) {
            if (Math.abs(event.getY() - levelY(module, ratio)) < hitTolerance) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {
        KLChartBaseModule module = getLastModule();
        module.points.add(createPoint(event));
        module.editStatus = 1;
        if (transform != null) {
            float p0 = priceAt(module.points.get(0).x, module.points.get(0).y);
            float p1 = priceAt(module.points.get(1).x, module.points.get(1).y);
            module.goldMinValue = Math.min(p0, p1);
            module.goldMaxValue = Math.max(p0, p1);
        }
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
            textPaint.setColor(module.color);

            if (isVisible(module)) {
                for (KPointModule p : module.points) {
                    drawPointHandle(paint, canvas, p.x, p.y);
                }
            }

            if (module.points.size() < 2) {
                continue;
            }

            float left = Math.min(module.points.get(0).x, module.points.get(1).x);
            paint.setStyle(Paint.Style.STROKE);
            for (float ratio : levels(module)) {
                float y = levelY(module, ratio);
                canvas.drawLine(left, y, editView.getWidth(), y, paint);
                String label = String.format(Locale.US, "%.1f%%", ratio * 100);
                if (transform != null) {
                    label += "  " + String.format(Locale.US, "%." + Math.max(mode, 0) + "f", priceAt(left, y));
                }
                canvas.drawText(label, left, y - textPaint.descent(), textPaint);
            }
        }
    }

    @Override
    public void setGoldenValues(List<KLGoldenValue> values) {
        // New values become the default and reach the module being edited.
        if (values == null) {
            return;
        }
        goldenValues = values;
        for (KLChartBaseModule module : chartModules) {
            if (module.editStatus == 1) {
                module.goldenValue = values;
            }
        }
        editView.invalidate();
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {

    }

    @Override
    public void onInitSize() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(RequestSigner.dpToPx(context, 10.0f));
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
        return "黄金分割";
    }

    @Override
    public int getModuleType() {
        return 9;
    }
}
