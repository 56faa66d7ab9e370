/*
 * Acts as a drawing layer over the chart. It owns one tool per shape type, eleven in all, and
 * routes touches, drawing and per-shape settings to the tool whose module type equals
 * selectedIndex. Touches go through a GestureDetector for down and scroll and then go raw to the
 * selected tool; finger lift or cancel is reported to the DrawListener. Style, matrix, transform
 * and digit settings fan out to every tool, while data, show status and golden levels go only to
 * the selected one. Tools call back through the notify and onDrag methods, which forward to the
 * listener when one is set.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.active.markets.quotes.drawing.ArrowEditTool;
import org.veltarel.finance.active.markets.quotes.drawing.BrokenLineTool;
import org.veltarel.finance.active.markets.quotes.drawing.ChartDrawTool;
import org.veltarel.finance.active.markets.quotes.drawing.CircleTool;
import org.veltarel.finance.active.markets.quotes.drawing.GoldenSplitTool;
import org.veltarel.finance.active.markets.quotes.drawing.HorizontalLineTool;
import org.veltarel.finance.active.markets.quotes.drawing.OvalTool;
import org.veltarel.finance.active.markets.quotes.drawing.ParallelTool;
import org.veltarel.finance.active.markets.quotes.drawing.RectangleTool;
import org.veltarel.finance.active.markets.quotes.drawing.SegmentTool;
import org.veltarel.finance.active.markets.quotes.drawing.TextTool;
import org.veltarel.finance.active.markets.quotes.drawing.TriangleTool;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.util.RequestSigner;
import com.alnobex.corechart.utils.MatrixHelper;

/*
Description: 画图
 */
public class KLChartEditView extends View implements GestureDetector.OnGestureListener {

    private Context context;

    /**
     * Filled once in initEditors and never replaced; tools are matched by getModuleType, not by
     * their position in the list.
     */
    private List<ChartDrawTool> editors = new ArrayList<>();

    private GestureDetector gestureDetector;

    /**
     * Starts at -1; every per-tool dispatch compares it with getModuleType, so only a tool
     * reporting that value is served.
     */
    private int selectedIndex = -1;

    /**
     * Set in onSizeChanged; until then it is empty, so onDraw clips away all drawing.
     */
    private RectF clipRect;

    private DrawListener drawListener;

    public KLChartEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGestureDetector();
        initEditors();
        clipRect = new RectF();
        // Each tool gets this view as its host before onInitSize, which runs only after the whole
        // list is built.
        for (ChartDrawTool editor : editors) {
            editor.setEditView(this);
            editor.onInitSize();
        }
    }

    //手势点击
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(context, this);
    }

    //初始化编辑器
    private void initEditors() {

        HorizontalLineTool line_module = new HorizontalLineTool(context);
        SegmentTool segment_module = new SegmentTool(context);
        ParallelTool parallel_module = new ParallelTool(context);
        ArrowEditTool arrow_module = new ArrowEditTool(context);
        BrokenLineTool broken_module = new BrokenLineTool(context);
        RectangleTool rectangle_module = new RectangleTool(context);
        CircleTool circle_module = new CircleTool(context);
        OvalTool oval_module = new OvalTool(context);
        TriangleTool triangle_module = new TriangleTool(context);
        GoldenSplitTool goldenSplit_module = new GoldenSplitTool(context);
        TextTool text_module = new TextTool(context);

        editors.add(line_module);
        editors.add(segment_module);
        editors.add(parallel_module);
        editors.add(arrow_module);
        editors.add(broken_module);
        editors.add(rectangle_module);
        editors.add(circle_module);
        editors.add(oval_module);
        editors.add(triangle_module);
        editors.add(goldenSplit_module);
        editors.add(text_module);

    }

    //设置颜色
    public void setColor(int color) {
        for (ChartDrawTool editor : editors) {
            editor.setColor(color);
        }
    }

    /**
     * Reaches every tool through setTextStyle, not only the selected one; setEditorBound does the
     * same through setStrokeStyle.
     */
    public void setEditorValue(int strokeWidth, float textSize) {
        for (ChartDrawTool editor : editors) {
            editor.setTextStyle(strokeWidth, textSize);
        }
    }

    public void setEditorBound(int size, float bounds) {
        for (ChartDrawTool editor : editors) {
            editor.setStrokeStyle(size, bounds);
        }
    }

    /**
     * The detector runs first, so onDown and onScroll reach the selected tool before its
     * onSingleTouch sees the same event, and lift or cancel also notifies the listener. Returning
     * true keeps the whole gesture stream coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            onCancel(event);
        }
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.onSingleTouch(event);
            }
        }
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.onTouchEvent(e);
            }
        }
        // The return value only feeds the detector's result, which onTouchEvent ignores.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Clears every tool, whether selected or not.
     */
    public void resetEditors() {
        for (ChartDrawTool editor : editors) {
            editor.clearAll();
        }
    }

    /**
     * Behaves like setDispalyStatus: only the selected tool receives the status.
     */
    public void setShowStatus(int showStatus) {

        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.setShowStatus(showStatus);
            }
        }

    }

    //设置被选中的图形
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Every tool receives the new index through cancelEdit, not only the matching one.
        for (ChartDrawTool editor : editors) {
            editor.cancelEdit(index);
        }
    }

    /**
     * Passes the flag to the selected tool's notifyModules and then redraws the layer.
     */
    public void setPosFinish(boolean isAddedData) {
        for (ChartDrawTool module : editors) {
            if (module.getModuleType() == selectedIndex) {
                module.notifyModules(isAddedData);
            }
        }
        invalidate();
    }

    public void setDispalyStatus(int status) {
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.setShowStatus(status);
            }
        }
    }

    public void setGoldenValue(List<KLGoldenValue> values) {
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.setGoldenValues(values);
            }
        }
    }

    //设置矩阵
    public void setMatrix(List<Matrix> list) {
        // Like the transform and digit setters below, this reaches every tool rather than only the
        // selected one.
        for (ChartDrawTool tool : editors) {
            tool.setMatrices(list);
        }
    }

    public void setTransformer(MatrixHelper helper) {
        for (ChartDrawTool editor : editors) {
            editor.setTransform(helper);
        }
    }

    public void setDigit(int digit) {
        for (ChartDrawTool editor : editors) {
            editor.setMode(digit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The left edge is inset by 4dp and the rest of the view is kept, so no shape draws into
        // that left strip.
        clipRect.left = RequestSigner.dpToPx(context, 4.0F);
        clipRect.top = 0;
        clipRect.bottom = h;
        clipRect.right = w;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving before the clip and restoring to that count afterwards keeps the clip out of
        // later drawing on this canvas.
        int save = canvas.save();
        canvas.clipRect(clipRect);

        // Only the selected tool draws, so the other tools draw nothing in this pass.
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.draw(canvas);
            }
        }

        canvas.restoreToCount(save);
    }

    /**
     * Callbacks raised by the tools through this view: onModuleChanged via notifyModuleChanged,
     * onTextInput and onDrag via notifyTextInput and onDrag, and onTouchCancel on finger lift or
     * cancel.
     */
    public interface DrawListener {
        public void onModuleChanged(KLChartBaseModule module, boolean isAdded, boolean isFinished);

        public void onTextInput(int requestCode, String value, int mode);

        public void onDrag(MotionEvent event);

        public void onTouchCancel(MotionEvent event);
    }

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * Only the selected tool receives the list; if no tool matches, the call has no effect.
     */
    public void setData(List<KLChartBaseModule> list) {
        for (ChartDrawTool editor : editors) {
            if (editor.getModuleType() == selectedIndex) {
                editor.setChartModules(list);
            }
        }
    }

    public void notifyModuleChanged(KLChartBaseModule module, boolean needToAdd, boolean finished) {
        if (drawListener != null) {
            drawListener.onModuleChanged(module, needToAdd, finished);
        }
    }

    /**
     * Sends the text request and then reports the same event as a drag; without a listener both
     * are skipped.
     */
    public void notifyTextInput(MotionEvent event, int requestCode, String value, int mode) {
        if (drawListener != null) {
            drawListener.onTextInput(requestCode, value, mode);
            drawListener.onDrag(event);
        }
    }

    public void onDrag(MotionEvent event) {
        if (drawListener != null) {
            drawListener.onDrag(event);
        }
    }

    public void onCancel(MotionEvent event) {
        if (drawListener != null) {
            drawListener.onTouchCancel(event);
        }
    }
}
