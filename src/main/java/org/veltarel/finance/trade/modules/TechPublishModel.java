/*
 * Published article entry with timestamp, ids, title, image, type, author avatar and nickname and
 * an int authentication value; all nine fields carry @Expose, so a Gson instance limited to
 * exposed fields still reads and writes every one.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TechPublishModel extends BaseModel {
    @Expose
    public String timestamp = "";
    @Expose
    public String id = "";
    @Expose
    public String title = "";
    @Expose
    public String image = "";
    @Expose
    public String article_type = "";
    @Expose
    public String messageId = "";
    @Expose
    public String avatar = "";
    @Expose
    public String nickname = "";
    @Expose
    public int authenticate;
}
