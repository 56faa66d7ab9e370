package org.veltarel.finance.bean;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * A notice or saved news item. The saved news (FavNewsData) keep the time they were saved
 * under "createtime"; newsUrl is set for news saved from a web page.
 */
public class NewsBean extends BaseModel {
    private String id = "";
    private String title = "";
    private String content = "";
    private String time = "";
    private String link = "";
    private String url = "";
    private String icon = "";
    private int activity;
    private int floatShow;
    private String activityContent = "";
    @SerializedName("createtime")
    private long favTime;
    public String newsUrl = "";
    // a notice's time, in milliseconds (notice detail)
    public long timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getFloatShow() {
        return floatShow;
    }

    public void setFloatShow(int floatShow) {
        this.floatShow = floatShow;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public long getFavTime() {
        return favTime;
    }
}
