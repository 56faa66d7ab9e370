/*
 * Describes an article attached to a circle message. Only url, title and image carry @Expose; body
 * and the id, type, message and time fields do not, and all strings start empty.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleArticleModel extends BaseModel {

    @Expose
    public String url = "";

    public String body = "";

    @Expose
    public String title = "";

    @Expose
    public String image = "";
    public int id = 0;
    public String article_type = "";
    public String messageId = "";
    public String timestamp = "";
    public String uid = "";

}
