/*
 * Plain entity for a shielded user: uid, nickname, signature, avatar and an authentication flag.
 */
package org.veltarel.finance.trade.modules;

/**
 * Description 屏蔽用户实体
 */
public class TradeCircleShieldModel {

    /*有V标识的用户没有真实验证通过,则为-1,都显示感叹小图标*/
    public int authenticate = 0;

    public String uid;

    public String nickname;

    public String signature;

    public String avatar;
}
