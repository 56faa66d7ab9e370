package com.veltarel.news.model;

import org.veltarel.netmodel.BaseModel;

/**
 * One collected article from the server. id is the collect record (used to delete it and as the
 * paging cursor), newsId the article; an article with a newsUrl opens as a web page. newsTime is
 * in milliseconds, 0 when unknown.
 */
public class NewsCollectBean extends BaseModel {
    private String id = "";
    private String newsId = "";
    private String title = "";
    private String newsUrl = "";
    private long newsTime;

    public String getId() {
        return id;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public long getNewsTime() {
        return newsTime;
    }
}
