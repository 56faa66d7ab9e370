package com.veltarel.news.model;

import org.veltarel.netmodel.BaseModel;

/**
 * One article as the detail page shows it: content is HTML.
 */
public class NewsDetailData extends BaseModel {
    private String title = "";
    private String media = "";//文章的来源
    private String createtime = "";
    private String content = "";
    private String picture = "";

    public String getTitle() {
        return title;
    }

    public String getMedia() {
        return media;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }
}
