// Stand-in for SmartTable's Column.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled column whose values are read from a field of each row object (dots reach into nested fields) or
 * given directly, drawn with its draw format.
 */
public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private final IDrawFormat<T> drawFormat;
    private IFormat<T> format;
    private Paint.Align textAlign;
    private boolean fixed;
    private int index;
    private List<T> datas = new ArrayList<T>();

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    /** Stays at the left while the table scrolls sideways. */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** The column's own alignment; null leaves it to the draw format. */
    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /** Reads this column's value out of each row object through its field name. */
    @SuppressWarnings("unchecked")
    public void fillData(List<?> rows) {
        List<T> values = new ArrayList<T>(rows.size());
        for (Object row : rows) {
            Object value = row;
            for (String name : fieldName.split("\\.")) {
                value = value == null ? null : readField(value, name);
            }
            values.add((T) value);
        }
        datas = values;
    }

    private static Object readField(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** The text of a value: the column's format, else the value's own text ("" for none). */
    public String format(T value) {
        if (format != null) {
            return format.format(value);
        }
        return value == null ? "" : value.toString();
    }
}
