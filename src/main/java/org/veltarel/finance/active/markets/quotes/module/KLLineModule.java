/*
 * Describes one line width choice: type is SMALL, MIDDLE or BIG (0 to 2), COUNT is three, with its
 * width and label.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

public class KLLineModule extends BaseModel{

    //线类型
    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;

    public static final int COUNT = 3;

    //类型
    public int type;

    //线宽
    public float lineWidth;

    //内容
    public String content;

}
