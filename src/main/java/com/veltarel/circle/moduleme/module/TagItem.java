/*
 * Plain tag entry: text, a type code and a selected flag that starts false.
 */
package com.veltarel.circle.moduleme.module;

public class TagItem {
    public String text = "";
    public int type;
    public boolean selected = false;
}
