/*
 * Holds one message-center entry: ids and type fields, title and content, timestamp as text,
 * action and url, sender nickname and avatar, and message text and images.
 */
package org.veltarel.finance.bean;

/**
 * 消息中心详细列表
 */
public class NewMessageDetailBean {

    public int id;
    public String type = "";
    public String noticeType = "";
    public String messageId = "";
    public String title_type = "";
    public String title = "";
    public String content = "";
    public String timestamp = "";
    public String action = "";
    public String url = "";
    public String icon = "";
    public String exchangeName;
    public String nickname = "";
    public String avatar = "";
    public String message_content = "";
    public String message_images = "";
    public String msgType;
    public int authenticate = 0;//机构号标志
    /**
     * Both int flags default to 0, so a new entry counts as unread.
     */
    public int readStatus = 0;//1为已读
}
