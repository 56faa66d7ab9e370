/*
 * Serializable public-field model for one live-feed entry; its getters return fields unchanged and
 * setDate is the only setter. Only context and image start as empty strings; the other strings
 * start null and the int fields start at 0.
 */
package com.veltarel.news.model;

import java.io.Serializable;

public class NewsLivesItemData  implements Serializable {
    public String source;
    public String text_style;
    public String id;
    public String type;
    public String pic_icon;
    public String time;


    public String result;
    public int effect;
    public String forecast;
    public String lastValue;

    public String level;
    public String color;

    /**
     * Capitalised field behind getDate and setDate; it is an int, unlike the formatDate1 and
     * formatDate2 strings.
     */
    public int Date;

    public String formatDate1;
    public String formatDate2;

    public String context = "";
    public String image = "";
    public String node_title;
    public String format;
    public String revise;
    public String body;

    public int getEffect() {
        return effect;
    }

    public String getType() {
        return type;
    }

    public String getLastValue() {
        return lastValue;
    }

    public String getForecast() {
        return forecast;
    }

    public String getResult() {
        return result;
    }

    public String getLevel() {
        return level;
    }

    public String getColor() {
        return color;
    }

    public String getFormatDate1() {
        return formatDate1;
    }

    public String getFormatDate2() {
        return formatDate2;
    }

    public int getDate() {
        return Date;
    }

    /**
     * Exposes node_title under a camel-case getter name.
     */
    public String getNodeTitle() {
        return node_title;
    }

    public String getId(){
        return id;
    }

    public void setDate(int date) {
        this.Date = date;
    }
}
