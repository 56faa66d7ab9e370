package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A start-screen advert: when it shows (starttime..endtime, ms), for how long (resideTime, ms),
 * its picture and where a click leads (action, of actionType "HTML5" or other).
 */
public class LoadingAdBean extends BaseModel {
    private String adid = "";
    private String title = "";
    private String img = "";
    private String icon = "";
    private String text = "";
    private String textColor = "";
    private String action = "";
    private String actionType = "";
    private String extension = "";
    private long starttime;
    private long endtime;
    private long updatetime;
    private int resideTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(String textcolor) {
        this.textColor = textcolor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getResideTime() {
        return resideTime;
    }

    public void setResideTime(int resideTime) {
        this.resideTime = resideTime;
    }
}
