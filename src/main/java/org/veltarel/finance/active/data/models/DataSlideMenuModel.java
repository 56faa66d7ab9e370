/*
 * Holds one entry of the left navigation menu, with its type, click and last-item flags, and its
 * display text.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 左侧导航的model
 */
public class DataSlideMenuModel extends BaseModel {

    public int type = 1; // 1-普通数据,2-广告数据,3-特殊数据, 默认为数据
    /**
     * clicked and lastItem start false; the string fields start empty.
     */
    public boolean clicked;
    public boolean lastItem;
    public String name = "";
    public String title = "";
    public String img = "";
    public String id = "";
    public String rootId = "";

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
