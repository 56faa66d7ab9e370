/*
 * Pairs an integer type tag with a slide-menu model, using two public mutable fields.
 */
package com.veltarel.data.event;

import com.veltarel.data.model.DataSlideMenuModel;

public class MenuItem {

    public int type;
    public DataSlideMenuModel model;

    public MenuItem(int type, DataSlideMenuModel model) {
        this.type = type;
        this.model = model;
    }
}
