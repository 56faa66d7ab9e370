/*
 * Describes a shared link card with an image, title, description and url, all empty by default.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleLinkModel extends BaseModel {
    @Expose
    public String img = "";
    @Expose
    public String title = "";
    @Expose
    public String desc = "";
    @Expose
    public String url = "";
    /**
     * Starts as the string 1 when the parsed data has no login value.
     */
    @Expose
    public String login = "1";
}
