/*
 * Holds the state of one drawn chart shape: its tool type, points, color, stroke and text
 * settings, golden split levels, and edit and show status.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.quotes.module.KLLineModule;
import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.netmodel.BaseModel;

public class KLChartBaseModule extends BaseModel {

    public int type;

    //状态 初始化 编辑
    public static final int INITIAL = 0;

    public static final int EDIT = 1;

    //展示状态
    public static final int SHOW = 0;

    public static final int DISMISS = 1;

    public static final int NONE = 2;

    //字体大小
    public static final int FONT_SMALL = 0;

    public static final int FONT_MIDDLE = 1;

    public static final int FONT_BIG = 2;

    //线宽类型
    public static final int LINE_SMALL = 0;

    public static final int LINE_MIDDLE = 1;

    public static final int LINE_BIG = 2;

    /**
     * Takes INITIAL or EDIT, while showStatus takes SHOW, DISMISS or NONE; these groups and the
     * font and line constants all reuse the numbers 0 to 2.
     */
    public int editStatus = INITIAL;

    public int showStatus = SHOW;

    //可拖动的点
    public int dragPoint = -1;

    //顺序
    public int sourcePos;

    //线宽度
    public float strokeWidth = 5;

    //线类型
    public int lineType = KLLineModule.SMALL;

    //文字大小
    public int fontType;

    //线条颜色
    public int color;

    //线条位置
    public List<KPointModule> points;

    public float textSize;

    public float a;

    public float b1;

    public float b2;

    /**
     * Left null until assigned; nothing in this class allocates it.
     */
    public int[] rectPoint;

    public float goldMinValue;

    public float goldMaxValue;

    public String text;

    /**
     * Starts as an empty list, so callers can add levels without a null check.
     */
    public List<KLGoldenValue> goldenValue = new ArrayList<>();

    public boolean isAddData = true;
}
