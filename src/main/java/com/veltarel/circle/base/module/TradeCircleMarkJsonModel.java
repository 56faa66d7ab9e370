/*
 * Holds the exposed name, image and numeric id for the mark attached to a circle message.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleMarkJsonModel extends BaseModel {
    @Expose
    public String name;
    @Expose
    public String image;
    @Expose
    public int id;
}
