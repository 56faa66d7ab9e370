/*
 * Holds a preview video's title, subtitle, image, play URL and duration, all as strings.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class PreVideoBean extends BaseModel {

    public String title;
    public String subtitle;
    public String image;
    public String playUrl;

    public String duration;

    /**
     * Starts every field as an empty string, so a new bean has no null field until one is
     * assigned.
     */
    public PreVideoBean() {
        title = "";
        subtitle = "";
        image = "";
        playUrl = "";
        duration = "";
    }

    /**
     * Quotes each value, so an empty string shows as '' and a null as 'null'.
     */
    @Override
    public String toString() {
        return "PreVideoBean{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image='" + image + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
