package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeIdNewsBean extends BaseModel {
    public String idForPage = "";   //id
    public String dateStr = ""; //：日期
    public String intro = "";   //：导语
    /**
     * The numeric date and the text dateStr are separate fields and are not derived from each
     * other here.
     */
    public long date;   //：日期
    public String mainTitle = "";   //：主标题
    public String organization = "";    //：整条消息标题
    public String href = "";    //：链接
    public String text = "";    //原文
    public String sourceHref = ""; //：出处链接
    /**
     * This is a string, not a boolean, so callers must compare its text.
     */
    public String isVideoType = "";//：是否是视频类型
    public String videoUrl = "";//：视频链接
    public String posterUrl = ""; //：封图链接
    public String categories = "";    ///：   新增财经日历和大事件tag，用于区分类别
    public String h5URL = "";//  h5URL
}
