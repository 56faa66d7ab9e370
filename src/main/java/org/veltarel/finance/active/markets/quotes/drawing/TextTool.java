/*
 * Places boxed text notes on the chart. addData starts a note and opens the KLEditDialog with
 * empty text. The dialog's OK listener calls updateText, which stores the text and a first box
 * estimate on the module being edited. draw wraps the text in a StaticLayout at most maxTextWidth
 * wide, paints it inside padding, and overwrites rectPoint with the box it drew. hitTestIndex
 * matches touches against rectPoint, and onScroll moves a dragged point. onInitSize creates the
 * paints, editor and sizes the others rely on.
 */
package org.veltarel.finance.active.markets.quotes.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;
import org.veltarel.finance.active.markets.quotes.widget.KLEditDialog;
import org.veltarel.finance.util.RequestSigner;

/**
 * 文字标注
 */
public class TextTool extends ChartDrawTool {

    /**
     * Paints the note text. Its color and size are set per module in draw.
     */
    private TextPaint textPaint;

    //文字内边距
    private int padding;
    //边框粗细
    private int borderWidth;
    //文本编辑框
    private KLEditDialog textEditor;
    //文字最大宽度
    private int maxTextWidth;
    /**
     * Scratch rectangle reused by both updateText's measured bounds and draw's box.
     */
    private Rect textBounds;

    public TextTool(Context context) {
        super(context);
    }

    @Override
    protected void addData(MotionEvent event) {
        // Sets editStatus 1 on the last module after super.addData, then opens the editor empty.
        // Its OK listener leads to updateText, which writes into the module findEditingIndex
        // returns.
        super.addData(event);
        getLastModule().editStatus = 1;
        textEditor.showWithText("");
    }

    @Override
    protected int hitTestIndex(MotionEvent event, int i) {
        // Ignores i and scans every module, returning the first index whose rectPoint box contains
        // the touch, edges included. A module whose rectPoint was never set by draw or updateText
        // cannot be hit. Example: rectPoint {50,80,186,136} matches a touch at (186,100) but not
        // one at (187,100).
        for (int j = 0; j < chartModules.size(); j++) {
            KLChartBaseModule module = chartModules.get(j);

            if (module.showStatus == 1) {
                continue;
            }

            if (module.rectPoint == null) {
                continue;
            }

            if (event.getX() >= module.rectPoint[0] && event.getX() <= module.rectPoint[2]
                    && event.getY() >= module.rectPoint[1] && event.getY() <= module.rectPoint[3]) {
                return j;
            }
        }

        return -1;
    }

    @Override
    protected void onDragPoint(int i, MotionEvent e) {
        // Uses editIndex, not i. dragPoint -1 is the value onScroll treats as no point to move,
        // and in that case the editor reopens with the note's current text.
        if (chartModules.get(editIndex).dragPoint == -1) {
            textEditor.showWithText(chartModules.get(editIndex).text);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        for (int i = 0; i < chartModules.size(); i++) {
            if (chartModules.get(i).showStatus == 1) {
                continue;
            }

            paint.setColor(chartModules.get(i).color);
            textPaint.setColor(chartModules.get(i).color);

            // Color and text size are applied before the empty-text check. Point 0 is read here,
            // so every shown module needs a point even when it has no text.
            currentPoint = chartModules.get(i).points.get(0);
            textPaint.setTextSize(RequestSigner.dpToPx(context, chartModules.get(i).textSize));
            // A note with empty or null text is skipped entirely: no handles, no box, and its
            // rectPoint is not refreshed.
            if (TextUtils.isEmpty(chartModules.get(i).text)) {
                continue;
            }

            if (isVisible(chartModules.get(i))) {
                for (KPointModule p : chartModules.get(i).points) {
                    drawPointHandle(paint, canvas, p.x, p.y);
                }
            }

            if (chartModules.get(i).editStatus == 1) {
                paint.setStyle(Paint.Style.STROKE);
                // 设置不透明度
                paint.setAlpha(178);
                // Alpha 178 of 255 lasts until the next module's setColor, which also replaces the
                // alpha.
                float textWidth = textPaint.measureText(chartModules.get(i).text);
                // Width is capped at maxTextWidth, so longer text wraps onto more lines in the
                // StaticLayout instead of widening the box. Shorter text gets a layout of its own
                // measured width, cut to an int.
                textWidth = textWidth > maxTextWidth ? maxTextWidth : textWidth;
                StaticLayout staticLayout = new StaticLayout(chartModules.get(i).text, textPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                // save and restore keep the padding translation from shifting the box drawn after
                // the text.
                canvas.save();
                //  将文字绘制在框内部，并预留一定内边距
                canvas.translate(currentPoint.x + padding, currentPoint.y + padding);
                staticLayout.draw(canvas);
                canvas.restore();


                // The box spans the layout plus padding on each side and is written to rectPoint,
                // replacing updateText's estimate so hit testing follows what was drawn. Example:
                // point (50,80), padding 8px and a 120x40 layout give {50,80,186,136}.
                textBounds.left = (int) currentPoint.x;
                textBounds.top = (int) currentPoint.y;
                textBounds.right = textBounds.left + staticLayout.getWidth() + 2 * padding;
                textBounds.bottom = textBounds.top + staticLayout.getHeight() + 2 * padding;
                chartModules.get(i).rectPoint = new int[]{textBounds.left, textBounds.top, textBounds.right, textBounds.bottom};

                //绘制框
                canvas.drawRect(chartModules.get(i).rectPoint[0], chartModules.get(i).rectPoint[1],
                        chartModules.get(i).rectPoint[2], chartModules.get(i).rectPoint[3], paint);
            }
        }
    }

    @Override
    public void onInitSize() {
        // Sizes are converted from dp once here. draw, addData and updateText use the fields set
        // here, so this must run before them.
        padding = RequestSigner.dpToPx(context, 4.0F);
        borderWidth = RequestSigner.dpToPx(context, 1.0F);

        textEditor = new KLEditDialog(context);
        maxTextWidth = RequestSigner.dpToPx(context, 100.0F);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // The dialog's OK button passes the typed text to updateText.
        textEditor.setOkListener(s -> updateText(s));
        textBounds = new Rect();
    }

    private void updateText(String s) {
        // Only the module findEditingIndex returns is updated. When it returns -1, the view is
        // just redrawn.
        int textEditIndex = findEditingIndex();
        if (textEditIndex != -1) {
            chartModules.get(textEditIndex).text = s;

            // Measured with paint rather than textPaint. getTextBounds gives bounds around the
            // text origin, where top is usually negative. The offsets below shift the box to point
            // 0 and add padding, with twice the padding at the bottom. draw replaces this box once
            // the module is drawn with editStatus 1.
            paint.getTextBounds(chartModules.get(textEditIndex).text, 0,
                    chartModules.get(textEditIndex).text.length(), textBounds);

            textBounds.left += chartModules.get(textEditIndex).points.get(0).x - padding;
            textBounds.top += chartModules.get(textEditIndex).points.get(0).y - padding;
            textBounds.right += chartModules.get(textEditIndex).points.get(0).x + padding;
            textBounds.bottom += chartModules.get(textEditIndex).points.get(0).y + 2 * padding;

            chartModules.get(textEditIndex).rectPoint = new int[]{textBounds.left, textBounds.top, textBounds.right, textBounds.bottom};

            editView.invalidate();
        }

        editView.invalidate();
    }

    @Override
    public boolean onSingleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Acts only while editIndex is set. A grabbed point gets the snapped x in both x and
        // sourxX, and the touch y cut to an int. The view is redrawn and editView.onDrag is called
        // either way.
        if (editIndex != -1) {

            //移动点的功能
            if (chartModules.get(editIndex).dragPoint != -1) {
                KPointModule p = chartModules.get(editIndex).points.get(chartModules.get(editIndex).dragPoint);
                p.x = snapToX(e2.getX());
                p.sourxX = snapToX(e2.getX());
                p.y = (int) e2.getY();
            }
            editView.invalidate();
            editView.onDrag(e2);
        }
        return false;
    }

    @Override
    public int getPointCount() {
        // No points are collected by tapping. Placement goes through addData, and addInitPoint
        // does nothing.
        return 0;
    }

    @Override
    protected void addInitPoint(MotionEvent event) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getModuleType() {
        return 10;
    }
}
