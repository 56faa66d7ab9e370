// Stand-in for SmartTable's text draw format with a fixed cell size.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.utils.DrawUtils;

/**
 * Each cell is width x height (the first row may be given its own height) and shows its text in the size,
 * weight, colour and alignment the subclass and the column give.
 */
public class SizedTextDrawFormat<T> implements IDrawFormat<T> {

    private final int width;
    private final int height;
    private int firstRowHeight;

    public SizedTextDrawFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFirstRowHeight(int firstRowHeight) {
        this.firstRowHeight = firstRowHeight;
    }

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        return width;
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return position == 0 && firstRowHeight > 0 ? firstRowHeight : height;
    }

    /** Text size in pixels; 0 keeps the configured content text size. */
    public int getTextSize(CellInfo<T> cellInfo) {
        return 0;
    }

    public boolean isBold(CellInfo<T> cellInfo) {
        return false;
    }

    /** Sets the paint up for the cell's text: size, weight, colour and the column's alignment. */
    public void setTextPaint(TableConfig config, CellInfo<T> cellInfo, Paint paint) {
        config.fillContentTextPaint(cellInfo, paint);
        int size = getTextSize(cellInfo);
        if (size > 0) {
            paint.setTextSize(size);
        }
        paint.setFakeBoldText(isBold(cellInfo));
    }

    public void drawText(Canvas canvas, String value, Rect rect, Paint paint) {
        DrawUtils.drawSingleText(canvas, paint, rect, value);
    }

    @Override
    public void draw(Canvas canvas, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Paint paint = config.getPaint();
        setTextPaint(config, cellInfo, paint);
        drawText(canvas, cellInfo.value, config.textRect(rect, paint), paint);
    }
}
