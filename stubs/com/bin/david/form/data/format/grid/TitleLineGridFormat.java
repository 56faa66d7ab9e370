// Stand-in for SmartTable's grid format of header tables.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

/**
 * A line under the first row (the column headers) and/or a line right of the first column (the row headers), no
 * other lines.
 */
public class TitleLineGridFormat implements IGridFormat {

    private final boolean firstRowLine;
    private final boolean firstColumnLine;

    /** The line right of the first column is drawn. */
    public TitleLineGridFormat(boolean firstRowLine) {
        this(firstRowLine, true);
    }

    public TitleLineGridFormat(boolean firstRowLine, boolean firstColumnLine) {
        this.firstRowLine = firstRowLine;
        this.firstColumnLine = firstColumnLine;
    }

    @Override
    public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
        if (firstRowLine && row == 0) {
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        }
        if (firstColumnLine && col == 0) {
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
        }
    }

    @Override
    public void drawColumnTitleGrid(Canvas canvas, int col, Rect rect, Column column, Paint paint) {
    }

    @Override
    public void drawCountGrid(Canvas canvas, Rect rect, Column column, int col, Paint paint) {
    }

    @Override
    public void drawXSequenceGrid(Canvas canvas, int col, Rect rect, Paint paint) {
    }

    @Override
    public void drawYSequenceGrid(Canvas canvas, int row, Rect rect, Paint paint) {
    }

    @Override
    public void drawLeftAndTopGrid(Canvas canvas, Rect rect, Paint paint) {
    }

    /** Header tables have no outer border. */
    @Override
    public void drawTableBorderGrid(Canvas canvas, int left, int top, int right, int bottom, Paint paint) {
    }
}
