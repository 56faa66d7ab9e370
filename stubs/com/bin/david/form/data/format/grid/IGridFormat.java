// Stand-in for SmartTable's IGridFormat.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

/**
 * The lines of each part of the table (the stand-in draws the content cells and the table border; it shows no
 * title, sequence or count rows).
 */
public interface IGridFormat {

    void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint);

    void drawColumnTitleGrid(Canvas canvas, int col, Rect rect, Column column, Paint paint);

    void drawCountGrid(Canvas canvas, Rect rect, Column column, int col, Paint paint);

    void drawXSequenceGrid(Canvas canvas, int col, Rect rect, Paint paint);

    void drawYSequenceGrid(Canvas canvas, int row, Rect rect, Paint paint);

    void drawLeftAndTopGrid(Canvas canvas, Rect rect, Paint paint);

    void drawTableBorderGrid(Canvas canvas, int left, int top, int right, int bottom, Paint paint);
}
