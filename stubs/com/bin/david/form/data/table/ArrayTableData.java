// Stand-in for SmartTable's ArrayTableData: a table given as a two-dimensional array, one inner array per column.
package com.bin.david.form.data.table;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, List<Column> columns) {
        super(tableName, new ArrayList<T>(), columns);
    }

    /** Turns rows into columns: result[col][row] = rows[row][col]. */
    @SuppressWarnings("unchecked")
    public static <T> T[][] transformColumnArray(T[][] rows) {
        int rowCount = rows.length;
        int colCount = 0;
        for (T[] row : rows) {
            colCount = Math.max(colCount, row.length);
        }
        Class<?> type = rows.getClass().getComponentType().getComponentType();
        T[][] columns = (T[][]) Array.newInstance(type, colCount, rowCount);
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                columns[c][r] = rows[r][c];
            }
        }
        return columns;
    }

    /** One untitled column per inner array, all drawn with the draw format. */
    public static <T> ArrayTableData<T> create(SmartTable<T> table, String tableName, T[][] data,
                                               IDrawFormat<T> drawFormat) {
        List<Column> columns = new ArrayList<Column>();
        for (T[] values : data) {
            Column<T> column = new Column<T>("", null, drawFormat);
            column.setDatas(new ArrayList<T>(Arrays.asList(values)));
            columns.add(column);
        }
        return new ArrayTableData<T>(tableName, columns);
    }

    /** The text every column shows for its values. */
    @SuppressWarnings("unchecked")
    public void setFormat(IFormat<T> format) {
        for (Column column : getColumns()) {
            column.setFormat(format);
        }
    }
}
