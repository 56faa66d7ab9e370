/*
 * Tab item data: a position, an icon, a selected-state icon and a label.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * @des tab选项数据
 */
public class TabModule extends BaseModel {

    /**
     * pos defaults to 3 rather than 0 when nothing assigns it.
     */
    public int pos = 3;
    public String icon = "";
    public String s_icon = "";  //选择后的icon
    public String text = "";
}
