package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 表格option类型数据
 */
public class TableOptionData extends BaseModel {
    /** 0-标题，1-内容, 21-红名标注 */
    public String type = "";
    /** 具体文案 */
    public String data = "";
    /** 字号 内容使用 22-小，24-中，26-大 */
    public String fontSize = "";
    /** 字重 内容使用 0-正常，1-细，2-粗 */
    public String textThick = "";
    /** 夜间模式 颜色 */
    public String nightColor = "";
    /** 日间模式 颜色 */
    public String dayTimeColor = "";
}
