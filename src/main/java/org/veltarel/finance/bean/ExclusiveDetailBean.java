package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * One daily strategy: title, content, publish time (time, and publishTime as shown), how long it
 * stays valid (expire) and its tags.
 */
public class ExclusiveDetailBean extends BaseModel {
    public String title = "";
    public String content = "";
    public String time = "";
    public String publishTime = "";
    public String expire = "";
    public ArrayList<TagBean> tagList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * The validity text, as prepared in expire.
     */
    public String getValidTime() {
        return expire;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }

    /**
     * A tag: its text and background colour (hex, without '#').
     */
    public static class TagBean extends BaseModel {
        public String name = "";
        public String color = "";

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
