package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * A pushed or listed message: notice, strategy push (type 1000, 1002) or follow push.
 * receiveId is the id of the strategy the push is about; itemType 1 marks the blank row of
 * the message lists.
 */
public class MessageBean extends BaseModel {
    private long id;
    private int type;
    private String title = "";
    private String context = "";
    private String time = "";
    private String action = "";
    private String url = "";
    private String icon = "";
    private int activity;
    private int floatShow;
    private String activityContent = "";
    private String receiveId = "";
    private int isVip;
    private ArrayList<TagBean> tagList;
    public String uid = "";
    public int itemType;

    /**
     * The id doubles as the notification id, so it is handed out as an int.
     */
    public int getId() {
        return (int) id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setFloatShow(int floatShow) {
        this.floatShow = floatShow;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public int isVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }

    /**
     * A tag of a strategy message: its text and background colour (hex, without '#').
     */
    public static class TagBean extends BaseModel {
        private String name = "";
        private String color = "";

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
