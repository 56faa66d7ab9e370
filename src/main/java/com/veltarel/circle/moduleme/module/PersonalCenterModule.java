package com.veltarel.circle.moduleme.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * @Description 个人主页内容
 */
public class PersonalCenterModule extends BaseModel {
    /**
     * String fields default to empty. The list and the nested blocks stay null when unset, so
     * check them before use.
     */
    public String avatar = "";
    public String nickname = "";
    public int focusedStatus;  //我的关注状态
    public ArrayList<IdentifyModel> identify;  //标签
    public int authenticate;  // 是否被认证
    public int focusNum;      //关注人数  int
    public int fansNum;      //粉丝人数
    public int defriend;      //拉黑状态
    public String vipLevel = ""; // VIP等级
    public CastModule casts;  // 广播内容
    public HeadLineModule headLine;//头条
    public RewardModule reward;//打赏
}
