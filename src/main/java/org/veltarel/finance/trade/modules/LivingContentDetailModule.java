/*
 * Carries the body of one live-room chat item: timing stamps, profit, loss and direction for trade
 * entries, teacher and student names, question and answer text, images, rating state, a jump
 * target and follow-up bill records. Only skipType has an explicit initializer; other object
 * fields start null and numbers at 0.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class LivingContentDetailModule extends BaseModel {


    public long begin_stamp;//开播时间戳
    public long end_stamp;//结束时间戳
    public String create_profit;//涨停点
    public String create_loss;//止损点
    public String create_desc;//建仓说明（暂不展示）
    public String create_diff;//金装建仓价和回复时走势差
    public String create_direction;//建仓时走势方向（0无方向，1看多，2看空）
    public String topic_past;//话题追问记录
    public String invalid_reason;//无效提问原因（status=2时有）
    public String tea_uid;
    public String content;//文本内容（content与question同时为空则question与skip字段同时为空）
    public int que_id;
    public int chat_type;
    public String status;//chat_type=1时存在，用于客户端判断问答记录状态，value=1——有效，value=2——无效
    public String state;//评价状态，六个类型，文章，点赞，评价等
    public String nickname;
    public int star_state;//是否可以评价——0:未开启，1:未评价，2:已评价
    public int channelId;
    public String tea_nickname;
    public int id;//内容ID
    public String product_name;//当时产品的名字
    public long timestamp;
    public String avatar;
    public int star_count;//评价星数，带star_state的2使用
    public String answer;//老师答复（answer与images不同时为空）
    public List<String> images;
    /**
     * Asker id, name and question text, kept apart from answer.
     */
    public LivingQuestionModule question;
    public String skipType = "0";//跳转类型（null,0没有跳转，article：文章，advice：建议，1-3一条消息,1:静态图片，2：动态图片，3：图片轮播，4：直播跳转url，5:直播跳转短线行情，6:H5内置页，7：H5跳转外链浏览器）
    public String skipAction;//跳转 (内容是趋势图中的json格式的内容)
    /**
     * Each entry holds a timestamp, type, description and point value.
     */
    public ArrayList<LivingBillDetailModule> bill_list;//追问记录
}
