/*
 * Describes one picture of a message's image wall in small, big and original sizes, with width and
 * height kept as strings, not numbers.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleImageModel extends BaseModel {
    @Expose
    public String image_width;
    @Expose
    public String image_height;

    @Expose
    public String image_small;
    @Expose
    public String image_big;
    @Expose
    public String image_original;
}
