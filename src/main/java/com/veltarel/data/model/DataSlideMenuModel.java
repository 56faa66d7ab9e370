/*
 * Describes one slide-menu entry with its name, title, image, two ids and two view flags; type
 * starts at 1 and every string starts empty.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class DataSlideMenuModel extends BaseModel {
    public int type = 1;
    public String name = "";
    public boolean clicked = false;
    public boolean lastItem = false;
    public String title = "";
    public String img = "";
    public String id = "";
    public String rootId = "";

    /**
     * Prints all eight fields, quoting the strings, e.g. type=1, clicked=false.
     */
    @Override
    public String toString() {
        return "DataSlideMenuModel{" +
                "type=" + type +
                ", clicked=" + clicked +
                ", lastItem=" + lastItem +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", rootId='" + rootId + '\'' +
                '}';
    }
}
