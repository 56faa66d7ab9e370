/*
 * Plain model for a personal-center page: profile fields, fan and follow counts, block and follow
 * flags, verification entries, and nested topic, reward and headline sections. The string fields
 * start as empty strings, while the list and the nested objects start null until they are
 * assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.active.me.center.CastModule;
import org.veltarel.finance.active.me.center.HeadLineModule;
import org.veltarel.finance.active.me.center.RewardModule;

public class PersonalCenterModule extends BaseModel {
    public CastModule casts; //话题
    public RewardModule reward; //悬赏
    public String vipLevel = ""; //vip等级
    public int authenticate; //认证状态
    public String avatar = ""; //头像
    public String nickname = ""; //昵称
    public int defriend;//是否拉黑(0：否 1：是)
    public int focusedStatus; //粉丝是否关注(0：否 1：是)
    public int fansNum; //粉丝数
    public int focusNum; //关注数
    public ArrayList<IdentifyModel> identify; //认证信息
    public HeadLineModule headLine;//头条
}
