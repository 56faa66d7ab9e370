/*
 * Serializable holder for one live news item. Every field is public, and most have a getter and
 * setter that only read or assign it, so field access and accessors see the same value. The fields
 * context and image have no accessors and start as empty strings; the rest start null or zero.
 */
package org.veltarel.finance.bean;

import java.io.Serializable;

/**
 * 华尔街实时资讯的bean
 */
public class WallStreetLivesBean implements Serializable {

    /**
     * Only effect and Date are ints; every other field is a String.
     */
    public int effect;
    public String type;
    public String lastValue;
    public String forecast;
    public String result;
    public String revise;
    public String level;
    public String color;
    public String formatDate1;
    public String formatDate2;
    /**
     * Capitalised field, exposed as the date property through getDate and setDate.
     */
    public int Date;

    /**
     * text_style, pic_icon and node_title keep their underscores in their accessor names, for
     * example getNode_title.
     */
    public String text_style;
    public String pic_icon;
    public String node_title;

    /**
     * id and time are Strings, so any ordering or arithmetic on them needs parsing first.
     */
    public String id;
    public String time;
    public String body;
    public String format;
    public String source;
    public String context = "";
    public String image = "";

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }

    public void setType(String string) {
        type = string;
    }

    public String getType() {
        return type;
    }

    public void setLastValue(String string) {
        lastValue = string;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setForecast(String string) {
        forecast = string;
    }

    public String getForecast() {
        return forecast;
    }

    public void setResult(String string) {
        result = string;
    }

    public String getResult() {
        return result;
    }

    public void setRevise(String string) {
        revise = string;
    }

    public String getRevise() {
        return revise;
    }

    public void setLevel(String string) {
        level = string;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Stores into the color field, so a bean-style mapper sees this value as the text_color
     * property even though the field is named color.
     */
    public void setText_color(String string) {
        color = string;
    }

    /**
     * Returns color; there is no getColor, so text_color is the only property name for this field.
     */
    public String getText_color() {
        return color;
    }

    public void setFormatDate1(String string) {
        formatDate1 = string;
    }

    public String getFormatDate1() {
        return formatDate1;
    }

    public void setFormatDate2(String string) {
        formatDate2 = string;
    }

    public String getFormatDate2() {
        return formatDate2;
    }

    public void setDate(int i) {
        Date = i;
    }

    public int getDate() {
        return Date;
    }

    public void setText_style(String string) {
        text_style = string;
    }

    public String getText_style() {
        return text_style;
    }

    public void setPic_icon(String string) {
        pic_icon = string;
    }

    public String getPic_icon() {
        return pic_icon;
    }

    public void setNode_title(String string) {
        node_title = string;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setId(String string) {
        id = string;
    }

    public String getId() {
        return id;
    }

    public void setTime(String string) {
        time = string;
    }

    public String getTime() {
        return time;
    }

    public void setBody(String string) {
        body = string;
    }

    public String getBody() {
        return body;
    }

    public void setFormat(String string) {
        format = string;
    }

    public String getFormat() {
        return format;
    }

    public void setSource(String string) {
        source = string;
    }

    public String getSource() {
        return source;
    }
}
