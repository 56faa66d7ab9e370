/*
 * Holds a left label, a url and a clicked flag, which start as two empty strings and false.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class TitleModel extends BaseModel {
    public String left;

    public String url;

    public boolean isClicked;

    public TitleModel() {
        left = "";
        url = "";

        isClicked = false;
    }
}
