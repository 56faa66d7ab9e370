/*
 * Plain model of a video preview with a title, subtitle, image, play URL and duration. All of them
 * are strings that start empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class PreVideoBean extends BaseModel{
    public String title="";
    public String subtitle="";
    public String image="";
    public String playUrl="";
    public String duration="";

    @Override
    public String toString() {
        // Each field prints in single quotes, so a fresh instance shows title='' and so on, and a
        // title of Intro shows title='Intro'.
        return "PreVideoBean{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image='" + image + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
