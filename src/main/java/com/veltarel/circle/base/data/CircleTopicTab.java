/*
 * Describes one topic tab: an id, a type defaulting to 1, a title defaulting to empty, and a
 * selected flag starting false. The three-argument constructor sets everything except selected.
 */
package com.veltarel.circle.base.data;

public class CircleTopicTab {
    public int tabId = 0;
    public int type = 1;
    public String title = "";
    public boolean selected = false;
    public CircleTopicTab(){}
    public CircleTopicTab(String title, int id, int type){
        this.title = title;
        tabId = id;
        this.type = type;
    }
}
