package com.veltarel.live.model;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 聊天信息详情
 */
public class LivingContentDetailModule extends BaseModel {
    public String tea_nickname;//交易员
    public String tea_uid;
    public String content;
    public String nickname;//用戶昵称

    //0文字 1 图文 2 观点(带多单信息) 3 观点(带空单信息) 4 pk提问 5 回复  9通知
    public int chat_type;
    public List<String> images;//多图
    public int que_id;//问题id
    public  String invalid_reason;//交易员拒绝回复原因
    public LivingQuestionModule question;
    public int channelId;//对应的商品频道id
    public int id;//回复id
    /**
     * state and status are both strings with different code sets; compare as strings, e.g. "2".
     */
    public String state;//0 待回复, 2:已解答
    public String status;//	回复状态 1-待回复 2-已回复 3取消
    public String avatar;

    //-------------多信息---------------
    public int star_count;
    public int star_state;
    public String create_diff;
    public String product_name;
    public String create_loss;
    public String create_profit;
    public String create_direction;
    public String create_desc;

    //--新增观点（带多单信息） 答题 json---
    public String answer;
    public String topic_past;
    /**
     * Defaults to "0" (H5), so a missing value opens the H5 page.
     */
    public String skipType = "0";//观点标题跳转类型0 h5, 1原生,url 直播间老师问答(答题消息)跳转的H5
    public String skipAction;//跳转到的地址

    //交易员正在进行的交易及平仓记录
    public ArrayList<LivingBillDetailModule> bill_list;
    /**
     * Start and end of the profit window, in seconds as the comments note.
     */
    public long begin_stamp;		//利润统计开始时间s
    public long end_stamp;			//利润统计结束时间e

}
