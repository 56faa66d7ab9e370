// Stand-in for SmartTable's CellInfo: what one cell shows (its value object, row, column, text and text colour).
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {

    public T data;
    public int row;
    public int col;
    public Column<T> column;
    public String value;
    /** From the table data's text colour format; TableConfig.INVALID_COLOR when it has none. */
    public int textColor;

    public void set(Column<T> column, T data, String value, int row, int col, int textColor) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.row = row;
        this.col = col;
        this.textColor = textColor;
    }
}
