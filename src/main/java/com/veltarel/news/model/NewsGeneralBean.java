package com.veltarel.news.model;

import org.veltarel.netmodel.BaseModel;

/**
 * One row of a typed news list. image is "" for an article without a picture.
 */
public class NewsGeneralBean extends BaseModel {
    private String id = "";
    private String title = "";
    private String image = "";
    private String time = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }
}
