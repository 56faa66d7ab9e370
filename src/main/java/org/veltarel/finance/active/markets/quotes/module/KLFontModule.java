/*
 * Describes one font size choice: type takes SMALL, MIDDLE or BIG (0 to 2), and COUNT gives the
 * number of sizes.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: 字体大小选择
 */

public class KLFontModule extends BaseModel {

    public static final int SMALL = 0;

    public static final int MIDDLE = 1;

    public static final int BIG = 2;

    public static final int COUNT = 3;

    public int type;

    public float textSize;

    public String text;

}
