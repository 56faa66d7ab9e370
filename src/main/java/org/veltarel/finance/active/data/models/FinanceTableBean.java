/*
 * Holds one row of a finance data table.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 数据宝典-表格的bean
 **/
public class FinanceTableBean extends BaseModel {
    public String date = "--";
    public String result = "--";
    /**
     * lastValue and level start empty, while the other text fields start as "--".
     */
    public String lastValue = "";
    public String level = "";
    public int affect = -3;   // 默认值为初始值，UI 显示 “—”
    public String difference = "--";
    public String forecast = "--";
    public String desc = "--";
}
