/*
 * Link card with image, title, description and URL, every field marked @Expose.
 */
package org.veltarel.finance.trade.modules;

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
     * login defaults to the string "1" rather than an empty string.
     */
    @Expose
    public String login = "1";
}
