/*
 * Extra values carried by a live item; every field is @Expose, the strings start empty, and the
 * int fields effect and level start at 0.
 */
package com.veltarel.news.model;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

//type = like的额外参数
public class NewsLivesTypeData extends BaseModel {
    @Expose
    public String result = "";
    @Expose
    public String forecast = "";
    @Expose
    public String context = "";
    @Expose
    public int effect;
    @Expose
    public String image = "";
    @Expose
    public String revise = "";
    @Expose
    public String show_time = "";
    @Expose
    public int level;
    @Expose
    public String url = "";
    @Expose
    public String country = "";
    @Expose
    public String lastValue = "";
}
