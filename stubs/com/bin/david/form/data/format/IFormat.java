// Stand-in for SmartTable's IFormat: the text shown for a value.
package com.bin.david.form.data.format;

public interface IFormat<T> {

    String format(T t);
}
