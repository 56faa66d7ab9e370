/*
 * Live-feed item model; when Gson is built to require @Expose, only the annotated fields,
 * including the nested type_data, are read or written, so such a Gson skips showText.
 */
package com.veltarel.news.model;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class NewsLivesDataBean extends BaseModel {
    @Expose
    public String id = "";
    @Expose
    public String icon = "";
    @Expose
    public String time = "";
    @Expose
    public String color = "";
    @Expose
    public String context = "";//内容，或者主标题
    @Expose
    public String type = "";//推荐的type
    @Expose
    public String format = "";
    @Expose
    public NewsLivesTypeData type_data;

    public String showText;//加粗后的标题
}
