// Stand-in for SmartTable's text draw format of header tables.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.utils.DrawUtils;

/**
 * The first column (the row headers) has its own width, the other columns another; text size comes from each
 * value, weight and alignment from each cell.
 */
public class TitleColumnTextDrawFormat<T> implements IDrawFormat<T> {

    private final int firstColumnWidth;
    private final int columnWidth;
    private final int height;
    private int firstRowHeight;

    public TitleColumnTextDrawFormat(int firstColumnWidth, int columnWidth, int height) {
        this.firstColumnWidth = firstColumnWidth;
        this.columnWidth = columnWidth;
        this.height = height;
    }

    public void setFirstRowHeight(int firstRowHeight) {
        this.firstRowHeight = firstRowHeight;
    }

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        return column.getIndex() == 0 ? firstColumnWidth : columnWidth;
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return position == 0 && firstRowHeight > 0 ? firstRowHeight : height;
    }

    /** Text size in pixels for the value; 0 keeps the configured size. */
    public int getTextSize(T data) {
        return 0;
    }

    public boolean isBold(CellInfo<T> cellInfo) {
        return false;
    }

    public Paint.Align getTextAlign(CellInfo<T> cellInfo) {
        return Paint.Align.CENTER;
    }

    @Override
    public void draw(Canvas canvas, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Paint paint = config.getPaint();
        config.fillContentTextPaint(cellInfo, paint);
        int size = getTextSize(cellInfo.data);
        if (size > 0) {
            paint.setTextSize(size);
        }
        paint.setFakeBoldText(isBold(cellInfo));
        paint.setTextAlign(getTextAlign(cellInfo));
        DrawUtils.drawSingleText(canvas, paint, config.textRect(rect, paint), cellInfo.value);
    }
}
