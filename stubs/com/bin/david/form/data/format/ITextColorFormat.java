// Stand-in for SmartTable's per-value text colour format: the colour a value's text is drawn in (CellInfo.textColor).
package com.bin.david.form.data.format;

public interface ITextColorFormat<T> {

    int getTextColor(T t);
}
