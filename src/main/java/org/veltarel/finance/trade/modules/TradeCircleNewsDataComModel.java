package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/***
 * Description::圈子消息模块
 */
public class TradeCircleNewsDataComModel extends BaseModel {

    //新消息下面得参数是消息列表里这条消息
    public String id = "";
    public String uid = "";
    public String nick = "";
    public String content = "";//评论里面接口没有该值
    //00 - 普通，01-喊单，02-回复，03-打赏
    public int comment_type;//00 普通评论，01 喊单评论，02 回复评论，03 打赏
    public String to_uid = "";//回复人
    public String reply_uid = "";//被回复人
    public String reply_nick = "";//被回复人昵称
    public String timestamp = "";//更新时间
    public String comment_timestamp = "";//评论的时间，用于展开回复的时候， 返回的是 comment
    public String face = "";
    public String message_content = "";//评论里面接口没有该值
    public String comment_content = "";
    public String messageId = "";
    public String comment_nick = "";
    public String comment_face = "";
    public int is_reward;//是否打赏 0未打赏，1 打赏
    public int authenticate;//是否是认证用户
    /**
     * Starts as an empty list, so a response without images can still be iterated.
     */
    public ArrayList<TradeCircleNewsDataComImgModel> message_images = new ArrayList<>();
    public String message_uid = "";
    public int isUnRead;
    //是消息还是回复，1是回复 0是消息
    public int isReply;

    /**
     * Unlike the other strings here, avatar has no default and starts null.
     */
    public String avatar;
}
