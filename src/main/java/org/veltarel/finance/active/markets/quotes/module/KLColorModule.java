/*
 * Describes one selectable line color: type holds a COLOR_ constant from 0 to 4, color keeps its
 * string value, and checked marks the selection.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

public class KLColorModule extends BaseModel {

    public static final int COLOR_YELLOW = 0;

    public static final int COLOR_RED = 1;

    public static final int COLOR_BLUE = 2;

    public static final int COLOR_PURPLE = 3;

    public static final int COLOR_GRAY = 4;

    public int type;

    public String color;

    public boolean checked;
}
