/*
 * Shared article entry; only url, title and image carry @Expose.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleArticleModel extends BaseModel {

    @Expose
    public String url = "";  //网页链接
    public String body = "";
    @Expose
    public String title = "";  //网页标题
    @Expose
    public String image = "";  //网页图片
    public int id = 0;  //文章ID
    public String article_type = "";//类型
    public String messageId = "";  //消息ID
    public String timestamp = "";  //时间戳
    public String uid = "";  //用户id
}
