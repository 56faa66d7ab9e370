/*
 * Content and styling for one table cell as strings, all empty by default: type, data, font size,
 * weight, and day and night colors.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class TableOptionData extends BaseModel {
    public String type = "";//图
    public String data = "";//数据
    public String fontSize = "";
    public String textThick = "";//是否加粗文字
    public String nightColor = "";//夜间模式下的文字颜色
    public String dayTimeColor = "";//日间模式下的文字颜色
}
