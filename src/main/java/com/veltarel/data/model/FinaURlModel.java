/*
 * Holds one finance calendar entry for the home page: the event and its country, its date and
 * start time, actual, previous and forecast values with their difference and level, an influence
 * description, a detail note and four int flags. Every field is private with a matching getter and
 * setter. toString prints the values for logging.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

/**
 * des:财经日历——首页
 */

public class FinaURlModel extends BaseModel {
    //日期
    private String date;
    //实际值
    private String result;
    //前期向
    private String lastValue;
    //  level
    private String level;
    //比较差异
    private String difference;
    //预期值
    private String forecast;
    //影响描述
    private String influenceDesc;
    //事件
    private String event;
    //详情注释
    private String desc;
    //国家
    private String country;
    //是否有狗粮 0 不显示 1黄色 2灰色
    private int hasDog;
    //是否为区间
    private int isRange;
    //level
    private int hasLevel;
    //影响向量
    private int affect;
    /**
     * Entry identifier kept as a string; null until setId is called.
     */
    private String id;
    // 开始时间
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Date is returned exactly as stored; the class does no parsing or formatting of any of its
     * string values.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The level string and the hasLevel int are stored independently; setting one never changes
     * the other.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getInfluenceDesc() {
        return influenceDesc;
    }

    public void setInfluenceDesc(String influenceDesc) {
        this.influenceDesc = influenceDesc;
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
     * Returns the raw flag with no range check, so values outside 0 to 2 pass through unchanged.
     */
    public int getHasDog() {
        return hasDog;
    }

    public void setHasDog(int hasDog) {
        this.hasDog = hasDog;
    }

    /**
     * Raw int returned as stored; no conversion to a boolean happens here.
     */
    public int getIsRange() {
        return isRange;
    }

    public void setIsRange(int isRange) {
        this.isRange = isRange;
    }

    public int getHasLevel() {
        return hasLevel;
    }

    public void setHasLevel(int hasLevel) {
        this.hasLevel = hasLevel;
    }

    /**
     * All four int flags read 0 until their setter runs.
     */
    public int getAffect() {
        return affect;
    }

    public void setAffect(int affect) {
        this.affect = affect;
    }

    /**
     * Start time is a string separate from date; the two are never combined here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Prints fifteen fields, quoting string values and leaving the int flags bare, e.g. hasDog=1,
     * isRange=0.
     */
    @Override
    public String toString() {
        return "FinaURlModel{" +
                "date='" + date + '\'' +
                ", result='" + result + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", level='" + level + '\'' +
                ", difference='" + difference + '\'' +
                ", forecast='" + forecast + '\'' +
                ", influenceDesc='" + influenceDesc + '\'' +
                ", event='" + event + '\'' +
                ", desc='" + desc + '\'' +
                ", country='" + country + '\'' +
                ", hasDog=" + hasDog +
                ", isRange=" + isRange +
                ", hasLevel=" + hasLevel +
                ", affect=" + affect +
                ", time='" + time + '\'' +
                '}';
    }
}
