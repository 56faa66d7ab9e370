/*
 * Holds countdown state for a calendar event: current and next countdown times as strings, whether
 * the current value is announced, a picture link, the hasDog flag (0, 1 or 2 per its comment), the
 * event and its country, a prompt and a pre-announcement time. All fields are private and reached
 * through getters and setters. announced can be read either as the raw int or through isAnnounced.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class CountDownModel extends BaseModel {

    //当前
    private String downTime;

    //是否公布
    private int announced;//0未公布 1 已公布

    //下一个
    private String nextDownTime;

    //图片链接
    private String pictureUrl;

    //是否有狗粮
    private int hasDog;//0,1,2

    //当前事件
    private String event;

    //当前事件国家
    private String country;

    //预告时间提醒;
    private String countdownPrompt;

    //预公告时间
    private String preDownTime;

    /**
     * Leaves every field at its Java default, null strings and zero ints, so isAnnounced returns
     * false.
     */
    public CountDownModel() {
    }

    /**
     * Sets only the three core countdown fields; the other six stay null or zero.
     */
    public CountDownModel(String downTime, int announced, String nextDownTime) {
        this.downTime = downTime;
        this.announced = announced;
        this.nextDownTime = nextDownTime;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getNextDownTime() {
        return nextDownTime;
    }

    public void setNextDownTime(String nextDownTime) {
        this.nextDownTime = nextDownTime;
    }

    /**
     * True only when announced is exactly 1; 0 gives false, and so does any other value such as 2.
     */
    public boolean isAnnounced() {
        return this.announced == 1 ? true : false;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getHasDog() {
        return hasDog;
    }

    public void setHasDog(int hasDog) {
        this.hasDog = hasDog;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getAnnounced() {
        return announced;
    }

    public void setAnnounced(int announced) {
        this.announced = announced;
    }

    public String getCountdownPrompt() {
        return countdownPrompt;
    }

    public void setCountdownPrompt(String countdownPrompt) {
        this.countdownPrompt = countdownPrompt;
    }

    public String getPreDownTime() {
        return preDownTime;
    }

    public void setPreDownTime(String preDownTime) {
        this.preDownTime = preDownTime;
    }

    /**
     * Builds a debug string with quoted string fields and bare int fields, e.g. announced=1,
     * hasDog=2.
     */
    @Override
    public String toString() {
        return "CountDownModel{" +
                "downTime='" + downTime + '\'' +
                ", announced=" + announced +
                ", nextDownTime='" + nextDownTime + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", hasDog=" + hasDog +
                ", event='" + event + '\'' +
                ", country='" + country + '\'' +
                ", countdownPrompt='" + countdownPrompt + '\'' +
                '}';
    }

    public void setAnnounced(boolean announced) {
    }
}
