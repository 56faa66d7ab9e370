/*
 * Base class for chart drawing tools. It holds the shapes being drawn (KLChartBaseModule, each
 * with KPointModule points), turns touches into new points, selection and drags, and pushes style
 * changes to the shapes. onTouchEvent drives each module's editStatus: 1 marks the shape being
 * edited, 0 a shape that takes the next touch as a point, and 2 every other shape. Subclasses
 * supply the name, point count, hit test, point adding and drawing. setEditView and setTransform
 * must run before any touch, because every path invalidates the edit view and snaps points through
 * the transform.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.alnobex.corechart.utils.MatrixHelper;
import org.ellalix.log.Logger;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartEditView;
import org.veltarel.finance.kline.KLinePrefs;
import org.veltarel.finance.util.RequestSigner;

/**
 * 蜡烛图陪图工具基类
 */
public abstract class ChartDrawTool {

    /**
     * After setChartModules this is the caller's own list, stored rather than copied. addData
     * clears it and adds one module, so right after a new shape starts the list holds only that
     * shape.
     */
    protected List<KLChartBaseModule> chartModules = new ArrayList<>();
    public List<Matrix> matrices = new ArrayList<>();
    public int mode;
    /**
     * Style defaults that addData copies into each new module. The set methods below also update
     * them.
     */
    protected int color;
    protected int smallRadius;
    protected int middleRadius;
    protected int largeRadius;
    protected float textSize;
    protected List<KLGoldenValue> goldenValues;
    protected int fontType;
    protected int lineType;
    protected float strokeWidth;
    /**
     * hitTolerance is the distance allowed from a line in isNearLine and isNearRay. hitRadius is
     * the radius around a vertex in hitPointIndex.
     */
    public float hitTolerance;
    protected int hitRadius;
    /**
     * While true, a touch that hits nothing starts a new shape. It becomes false once a shape is
     * hit and is set back to true by cancelEdit.
     */
    public boolean editing = true;
    /**
     * Index of the module that onScroll moves. updateEditStatus(-1) sets it to -1, which makes
     * onScroll return early.
     */
    protected int editIndex;
    protected Rect hitRect;
    protected Paint paint;
    protected Path path;
    protected KLChartEditView editView;
    protected MatrixHelper transform;
    protected KPointModule currentPoint;

    protected Context context;

    public ChartDrawTool(Context context) {
        this.context = context;
        // Golden values are read once per tool, and every module this tool creates shares this
        // same list object.
        goldenValues = loadGoldenValues();
        smallRadius = RequestSigner.dpToPx(context, 2.5f);
        middleRadius = RequestSigner.dpToPx(context, 5.5f);
        largeRadius = RequestSigner.dpToPx(context, 8.5f);
        hitTolerance = RequestSigner.dpToPx(context, 10.0f);
        hitRadius = RequestSigner.dpToPx(context, 15.0f);
        hitRect = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    public abstract String getName();

    public abstract int getPointCount();

    public abstract int getModuleType();

    /**
     * 测试命中的点
     */
    protected abstract int hitTestIndex(MotionEvent e, int index);

    /**
     * 拖动顶点
     */
    protected abstract void onDragPoint(int hitIndex, MotionEvent ev);

    public abstract void draw(Canvas canvas);

    public void setEditView(KLChartEditView editView) {
        this.editView = editView;
    }

    /**
     * Expects a non-empty list, since element 0 is read for the warning log.
     */
    public void setChartModules(List<KLChartBaseModule> data) {
        chartModules = data;
        Logger.logWarning("chartEditLog", "setData" + String.valueOf(chartModules.get(0)));
    }

    public boolean onTouchEvent(MotionEvent event) {
        int hitIndex = findEditingIndex();
        // Order of checks: first a shape already being edited, then a shape still waiting for
        // points, and only then a brand-new shape.
        if (hitIndex == -1) {
            //未命中
            hitIndex = findUnusedIndex();
            if (hitIndex != -1) {
                //存在未命中的数据时,新增一个点
                addInitPoint(event);
            } else {
                //新增操作
                if (editing) {
                    addData(event);
                    // addData leaves only the new module in the list, so this index is 0.
                    editIndex = chartModules.size() - 1;
                } else {
                    // With editing off, a touch away from every shape deselects them all.
                    updateEditStatus(-1);
                }
            }
        } else {
            //之前命中的操作
            editing = false;
            editIndex = hitIndex;

            int pointIndex = hitTestIndex(event, hitIndex);
            int dragPointIndex = hitPointIndex(event);
            // A body hit without a vertex hit leaves dragPoint at -1, which makes onScroll move
            // the whole shape. The editing index is kept so the shape stays selected.
            if (dragPointIndex != -1 || pointIndex != -1) {
                pointIndex = editIndex;
                //拖动顶点
                chartModules.get(hitIndex).dragPoint = dragPointIndex;
                onDragPoint(pointIndex, event);
            } else {
                //点中图形外部
                editView.notifyModuleChanged(chartModules.get(editIndex), true, true);
            }
            //更新编辑状态
            updateEditStatus(pointIndex);
        }

        editView.invalidate();
        return false;
    }

    public abstract boolean onSingleTouch(MotionEvent ev);

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float delX, float delY) {
        if (editIndex == -1 || chartModules.size() == 0) {
            return false;
        }

        // A dragged vertex follows the finger: x is snapped to an index position and y is used
        // unchanged.
        if (chartModules.get(editIndex).dragPoint != -1) {
            //拖动顶点
            chartModules.get(editIndex).points.get(chartModules.get(editIndex)
                    .dragPoint).x = snapToX(e2.getX());
            chartModules.get(editIndex).points.get(chartModules.get(editIndex)
                    .dragPoint).sourxX = snapToX(e2.getX());

            chartModules.get(editIndex).points.get(chartModules.get(editIndex)
                    .dragPoint).y = e2.getY();
        } else {
            //拖动整个图形
            for (KPointModule point : chartModules.get(editIndex).points) {
                // sourxX keeps the unsnapped sum of the deltas. Small steps therefore add up until
                // they cross an index boundary, instead of each step being truncated away by
                // snapToX.
                point.sourxX = point.sourxX - delX;
                point.x = snapToX(point.sourxX);
                point.y = point.y - delY;
            }
        }

        editView.invalidate();
        editView.onDrag(e2);

        return false;
    }

    /**
     * 设置编辑中的图形,其余图形置为非编辑状态
     */
    private void updateEditStatus(int index) {
        // Exactly one module ends in status 1 when index is in range; with -1, every module
        // becomes 2.
        editIndex = index;
        for (int i = 0; i < chartModules.size(); i++) {
            if (index == i) {
                chartModules.get(i).editStatus = 1;
            } else {
                chartModules.get(i).editStatus = 2;
            }
        }
    }

    protected int findEditingIndex() {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).editStatus == 1) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 查找命中的顶点
     *
     * @param e 触点
     * @return 顶点索引,未命中返回-1
     */
    protected int hitPointIndex(MotionEvent e) {
        if (editIndex != -1) {
            for (int i = 0; i < chartModules.get(editIndex).points.size(); i++) {
                if (chartModules.get(editIndex).showStatus != 1) {
                    KPointModule m = chartModules.get(editIndex).points.get(i);
                    // Compares squared distances. With hitRadius 15, a touch offset by (10,10)
                    // gives 200 <= 225 and hits, while (12,12) gives 288 and misses. A hidden
                    // module (showStatus 1) never hits.
                    if (Math.pow(Math.abs(e.getX() - m.x), 2)
                            + Math.pow(Math.abs(e.getY() - m.y), 2) <= Math.pow(hitRadius, 2)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 找到可以创建模型
     *
     * @return index
     */
    private int findUnusedIndex() {
        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).editStatus == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取模块是否可见
     *
     * @param module KLChartBaseModule
     * @return boolean
     */
    protected boolean isVisible(KLChartBaseModule module) {
        return (module.editStatus == 0
                || module.editStatus == 1);
    }

    protected boolean isEditing(KLChartBaseModule module) {
        return module.editStatus == 1;
    }

    protected KLChartBaseModule getLastModule() {
        return chartModules.get(chartModules.size() - 1);
    }

    /**
     * x and sourxX start equal and snapped; only whole-shape drags let sourxX drift away from x.
     */
    protected KPointModule createPoint(MotionEvent event) {
        KPointModule m = new KPointModule();
        m.x = snapToX(event.getX());
        m.sourxX = snapToX(event.getX());
        m.y = event.getY();

        return m;
    }

    protected abstract void addInitPoint(MotionEvent event);

    /**
     * 清空所有图形
     */
    public void clearAll() {
        chartModules.clear();
        editView.invalidate();
    }


    public void cancelEdit(int type) {
        editing = true;
        updateEditStatus(-1);
        editView.invalidate();
    }

    public void notifyModules(boolean reference) {
        // An empty list still sends one notification, with a null module.
        if (chartModules.size() == 0) {
            editView.notifyModuleChanged(null, false, reference);
        }
        for (int i = 0; i < chartModules.size(); i++) {
            // The edited module is demoted to status 2 and reported as true. A status 0 module is
            // reported true only for type 4 with more than one point. Status 2 modules are not
            // reported at all.
            if (chartModules.get(i).editStatus == 1) {
                chartModules.get(i).editStatus = 2;
                editView.notifyModuleChanged(chartModules.get(i), true, reference);

            } else if (chartModules.get(i).editStatus == 0) {
                if (chartModules.get(i).type == 4
                        && chartModules.get(i).points != null && chartModules.get(i).points
                        .size() > 1) {
                    editView.notifyModuleChanged(chartModules.get(i), true, reference);
                } else {
                    editView.notifyModuleChanged(chartModules.get(i), false, reference);
                }
            }
        }
    }

    public void setShowStatus(int status) {
        for (KLChartBaseModule data : chartModules) {
            if (data.editStatus == 1) {
                data.showStatus = status;
            }
        }
        editView.invalidate();
    }

    public void setMatrices(List<Matrix> matrix) {
        matrices = matrix;
    }

    public void setTransform(MatrixHelper ts) {
        transform = ts;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Color and stroke reach modules in status 0 or 1, while setTextStyle and setShowStatus change
     * only the module in status 1.
     */
    public void setColor(int color) {
        this.color = color;
        for (KLChartBaseModule data : chartModules) {
            if (data.editStatus == 1 || data.editStatus == 0) {
                data.color = color;
            }
        }
        editView.invalidate();
    }

    public void setTextStyle(int fontType, float fontSize) {
        textSize = fontSize;
        this.fontType = fontType;

        for (KLChartBaseModule data : chartModules) {
            if (data.editStatus == 1) {
                data.textSize = fontSize;
                data.fontType = fontType;
            }
        }

        editView.invalidate();
    }

    public void setStrokeStyle(int lineType, float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.lineType = lineType;

        for (KLChartBaseModule data : chartModules) {
            if (data.editStatus == 1 || data.editStatus == 0) {
                data.strokeWidth = strokeWidth;
                data.lineType = lineType;
            }

        }

        editView.invalidate();
    }

    public void setGoldenValues(List<KLGoldenValue> values) {

    }

    protected void setEditStatus(int index, int type) {
        chartModules.get(index).editStatus = type;
    }

    /**
     * Draws three concentric circles, the outer ones faint and the center opaque. It changes the
     * paint's style to FILL and leaves its alpha at 0xff.
     */
    protected void drawPointHandle(Paint mEditPointFillPaint, Canvas canvas, float x, float y) {
        mEditPointFillPaint.setStyle(Paint.Style.FILL);
        mEditPointFillPaint.setAlpha(0x16);
        canvas.drawCircle(x, y, largeRadius, mEditPointFillPaint);
        mEditPointFillPaint.setAlpha(0x33);
        canvas.drawCircle(x, y, middleRadius, mEditPointFillPaint);
        mEditPointFillPaint.setAlpha(0xff);
        canvas.drawCircle(x, y, smallRadius, mEditPointFillPaint);

    }

    public abstract void onInitSize();

    protected void addData(MotionEvent event) {

        KLChartBaseModule module = new KLChartBaseModule();
        module.points = new ArrayList<>();
        module.points.add(createPoint(event));
        module.color = color;
        module.textSize = textSize;
        module.strokeWidth = strokeWidth;
        module.goldenValue = goldenValues;
        module.fontType = fontType;
        module.lineType = lineType;
        module.type = getModuleType();
        chartModules.clear();
        chartModules.add(module);

        // Type 10 modules skip the first-point notifyTextInput call.
        if (module.type != 10) {
            editView.notifyTextInput(event, 0,
                    getName(), getPointCount());
        }

    }

    private List<KLGoldenValue> loadGoldenValues() {
        KLinePrefs prefs = KLinePrefs.getInstance(context);
        List<KLGoldenValue> values = prefs.getGoldenValues();
        // An empty or missing saved list falls back to five default values, all of them checked.
        if (null != values && values.size() != 0) {
            return values;
        } else {
            values = new ArrayList<>();
            float[] defaultVs = {0.809f, 0.618f, 0.5f, 0.382f, 0.191f};
            for (int i = 0; i < defaultVs.length; i++) {
                KLGoldenValue vt = new KLGoldenValue();
                vt.checked = true;
                vt.value = defaultVs[i];

                values.add(vt);
            }

            return values;
        }
    }

    protected boolean isPointInRect(KPointModule sp, KPointModule ep, MotionEvent e) {
        // Sorts the endpoints into a bounding rectangle, truncating each coordinate to int before
        // the contains test.
        if (sp.x < ep.x) {
            hitRect.left = (int) sp.x;
            hitRect.right = (int) ep.x;
        } else {
            hitRect.left = (int) ep.x;
            hitRect.right = (int) sp.x;
        }

        if (sp.y < ep.y) {
            hitRect.top = (int) sp.y;
            hitRect.bottom = (int) ep.y;
        } else {
            hitRect.top = (int) ep.y;
            hitRect.bottom = (int) sp.y;
        }

        if (hitRect.contains((int) e.getX(), (int) e.getY())) {
            return true;
        }

        return false;
    }

    /**
     * 获取x轴对应的index
     *
     * @param x x坐标值
     * @return int
     */
    protected int xToIndex(float x) {
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = 0f;
        // Maps the pixel through transform in mode 401 and truncates the result to an int index.
        transform.fromPixelsForMode(pts, 401);

        return (int) pts[0];
    }

    /**
     * 得到对应的index对应的x值
     *
     * @param index 索引
     * @return float
     */
    protected float indexToX(int index) {
        float[] pts = new float[2];
        pts[0] = index;
        pts[1] = 0f;
        transform.toPixelsForMode(pts, 401);

        return pts[0];
    }

    protected float snapToX(float x) {
        // Round-trips x through xToIndex and indexToX, so any x inside one index's range lands on
        // that index's pixel position.
        int index = xToIndex(x);

        return indexToX(index);
    }

    private float slope(KPointModule sp, KPointModule ep) {
        float ys, ye;
        // The y values are negated so the slope and intercept are in y-up coordinates. For sp
        // (0,0) and ep (10,-10) this gives k=1.
        ys = -sp.y;
        ye = -ep.y;

        return (ye - ys) * 1.0f / (ep.x - sp.x);
    }

    private float intercept(KPointModule p, float k) {
        return -p.y - k * p.x;
    }

    /**
     * MotionEvent事件是否与某条直线很接近
     *
     * @param sp sp
     * @param ep ep
     * @param e  e
     * @return boolean
     */
    protected boolean isNearLine(KPointModule sp, KPointModule ep, MotionEvent e) {
        // A vertical line has no finite slope, so only the horizontal distance to it is compared.
        if (sp.x == ep.x) {
            return Math.abs(e.getX() - sp.x) < hitTolerance;
        }
        float k = slope(sp, ep);
        float b = intercept(sp, k);

        // Point-to-line distance in the flipped frame. With k=1 and b=0, a touch at (5,-5) gives
        // 0, and a touch at (0,-10) gives 10/√2 ≈ 7.07.
        float dist = (float) (Math.abs(-k * e.getX() - e.getY() - b) / Math.sqrt(k * k + 1));
        return dist < hitTolerance;
    }

    /**
     * MotionEvent事件是否与某条平行线很接近
     *
     * @param sp 由sp,ep确定一条线
     * @param ep sp,ep
     * @param p  过p的平行线
     * @param e  触点
     * @return boolean
     */
    protected boolean isNearRay(KPointModule sp, KPointModule ep, KPointModule p, MotionEvent e) {
        if (sp.x == ep.x) {
            return Math.abs(e.getX() - p.x) < hitTolerance;
        }
        float k = slope(sp, ep);
        // Same slope as sp to ep, but the intercept is taken through p, giving the parallel line
        // through p.
        float b = intercept(p, k);

        float dist = (float) (Math.abs(-k * e.getX() - e.getY() - b) / Math.sqrt(k * k + 1));
        return dist < hitTolerance;
    }

}
