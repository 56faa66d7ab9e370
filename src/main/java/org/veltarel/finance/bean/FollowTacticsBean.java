package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * One followed strategy with its follow-up notes (followingList).
 */
public class FollowTacticsBean extends BaseModel {
    public String title = "";
    public String content = "";
    public String time = "";
    public String expire = "";
    public int status;
    public ArrayList<TagBean> tagList;
    public ArrayList<FollowBean> followingList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getExpire() {
        return expire;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }

    public ArrayList<FollowBean> getFollowList() {
        return followingList;
    }

    /**
     * A follow-up note: type "1" or "2", its text, when it was made (timestamp) and that time as
     * shown (formatTime).
     */
    public static class FollowBean extends BaseModel {
        public String type = "";
        public String content = "";
        public String timestamp = "";
        public String formatTime = "";

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getFormatTime() {
            return formatTime;
        }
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
