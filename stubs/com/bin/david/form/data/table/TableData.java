// Stand-in for SmartTable's TableData.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.ITextColorFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows of a table and its columns (each column reads its values out of the rows), with an optional
 * per-value text colour.
 */
public class TableData<T> {

    private final String tableName;
    private final List<Column> columns;
    private List<T> t;
    private ITextColorFormat textColorFormat;

    public TableData(String tableName, List<T> t, Column... columns) {
        this(tableName, t, new ArrayList<Column>(Arrays.asList(columns)));
    }

    protected TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public void setT(List<T> t) {
        this.t = t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** The colour each cell's text takes from its value (CellInfo.textColor). */
    public void setTextColorFormat(ITextColorFormat textColorFormat) {
        this.textColorFormat = textColorFormat;
    }

    public ITextColorFormat getTextColorFormat() {
        return textColorFormat;
    }

    /** Numbers the columns and reads each field column's values out of the rows. */
    public void parse() {
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            column.setIndex(i);
            if (column.getFieldName() != null && t != null) {
                column.fillData(t);
            }
        }
    }

    /** The number of rows: the longest column. */
    public int getLineSize() {
        int lines = 0;
        for (Column column : columns) {
            lines = Math.max(lines, column.getDatas().size());
        }
        return lines;
    }
}
