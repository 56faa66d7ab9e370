/*
 * Public-field institution item; every string field starts empty rather than null, and date, in
 * milliseconds, starts at 0.
 */
package com.veltarel.news.model;

import org.veltarel.netmodel.BaseModel;

public class NewsInstitutionBean  extends BaseModel {
    public String idForPage = "";
    public long date;//毫秒数
    public String dateStr = "";
    public String mainTitle = "";//概述
    public String href = "";//链接
    public String name = "";//机构名字
    public String h5URL = "";
}
