/*
 * Holds one countdown entry: the countdown times, whether the figure has been announced, and the
 * event, country, picture and prompt shown with it. All fields are private and are reached through
 * getters and setters.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class CountDownModel extends BaseModel {
    private String downTime;//倒计时时间
    private int announced;//1,已公布 0 未公布

    /**
     * preDownTime 在上一个时间完结之前的倒计时时间
     */
    private String preDownTime;
    /**
     * nextDownTime 在上一个时间完结之后的倒计时时间
     */
    private String nextDownTime;

    public CountDownModel() {
    }

    /**
     * Sets only the countdown, the announced flag and the next countdown; preDownTime and the
     * display fields stay null, and hasDog stays 0.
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
     * Only the value 1 counts as announced; 0 or any other number gives false, so announced = 2
     * returns false.
     */
    public boolean isAnnounced() {
        return announced == 1;
    }

    public void setAnnounced(boolean announced) {
    }

    /*这里的pictureUrl对应的是 countryImg*/
    private String pictureUrl;
    /*是否有狗标识， hasDog = 0 ： 没有， hasDog = 1 有狗*/
    private int hasDog;
    /*事件*/
    private String event;
    /*国家*/
    private String country;
    /*倒计时的个性化显示文案*/
    private String countdownPrompt;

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

    /**
     * Returns the raw flag, unlike isAnnounced, so callers can tell 0 apart from other values.
     */
    public int getAnnounced() {
        return announced;
    }

    /**
     * Stores the flag as given; isAnnounced reads it back as true only for 1.
     */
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

    @Override
    public String toString() {
        // preDownTime is not included in this text.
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
}
