package org.veltarel.finance.bean;

/**
 * 消息中心列表model
 */
public class NewMessageListBean {

    /**
     * A single list entry carries latest_msg as its newest detail and count as a number.
     */
    public String type = "";// system 系统消息  course 课程提醒  trade 交易消息  circle 朋友圈消息
    public String timestamp;
    public String icon;
    public String name;
    public NewMessageDetailBean latest_msg;
    public int count;
}
