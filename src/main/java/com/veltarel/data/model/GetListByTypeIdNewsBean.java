/*
 * One news entry with text, link, media and category strings, all starting empty; date is a long
 * defaulting to 0, kept beside a separate dateStr.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeIdNewsBean  extends BaseModel {
    public String idForPage = "";
    public long date;
    public String dateStr = "";
    public String intro = "";
    public String mainTitle = "";
    public String organization = "";
    public String href = "";
    public String text = "";
    public String sourceHref = "";
    public String isVideoType = "";
    public String videoUrl = "";
    public String posterUrl = "";
    public String categories = "";
    public String h5URL = "";
}
