/*
 * Plain holder with no base class for one user's uid, name, fan and follow counts, message and
 * blacklist flags, and avatar.
 */
package org.veltarel.finance.trade.modules;

/***
 * Description:圈子详情模块
 */
public class TradeCircleGroupUserModel {

    public String uid;

    public String name;
    public int fans;
    public int focused;
    public int message;//是否接受消息 接受消息1，不接受0
    public int defriend;//是否加入黑名单 已加入1，未加入-0 - 1
    public String avatar;


}
