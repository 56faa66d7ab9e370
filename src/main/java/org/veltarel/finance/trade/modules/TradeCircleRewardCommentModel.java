package org.veltarel.finance.trade.modules;

/**
 * String fields start empty, not null; num is text, not a number.
 */
public class TradeCircleRewardCommentModel {
    /**
     * uid string 评论人uid
     * nick string 昵称
     * num string 赏元宝：N 数 ;处理中,0 显示处理中; 其他0显示 开始
     * num_desc N元宝
     * 立即回答换成N元宝
     */
    public String uid = "";
    public String nick = "";
    public String num = "";
    public String num_desc = "";
    public String avatar = "";
    public int authenticate;
}
