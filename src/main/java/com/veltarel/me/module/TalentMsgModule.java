package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 达人首页数据
 */

public class TalentMsgModule extends BaseModel {
   //达人id
   public String talentId;
   //头像
   public String userLogo;
   //姓名
   public String userName;
   //等级 null 普通 2 vip 3星享  4 星耀
   public String authenticate;

   //VIP标识 1 展示VIP优惠信息
   public String vipFlag;
   //VIP等级 会员+（vipLevel） vipFlag != 0展示
   public String vipLevel;
   //原始价格 元为单位
   public String defaultPrice;
   //原始天数
   public String defaultDay;
   //Vip价格
   public String vipPrice;
   //Vip天数
   public String vipDay;
   //展示延迟后的vip状态 再看看的vip
   public String vipName;
   // 是否专属直播间, 1:是 0: 否
   public String liveRoomFlag;

   ///////////////////////////////////////////////////////////////////////////
   // 二级页面 需要
   ///////////////////////////////////////////////////////////////////////////

   //关注 1已关注 2未关注 3本人 4互相关注
   public String focusedStatus;
   //粉丝数
   public String fansNum;
   //关注数
   public String attentionNum;
   //订阅用户数
   public String subscribeNum;
   //是否支持订阅 1:是
   public String subscribeStatus;
   //品种id
   public String exchangeId;
   //订阅时间
   public String subscribeTime;
   //是否是达人 0:否，1:是
   public String talentStatus;
   //是否从达人列表过来
   public String fromTalentStatus;
   //是否拉黑 //1已拉黑达人 2 允许购买 0 未知
   public String defriend;
   //上架状态 0---未上架 1---上 架 (如果存在则显示)
   public String shelvesStatus;
   /**
    * Optional self-introduction. PersonHeaderView shows it when non-empty. When empty, it shows a
    * prompt on the user's own page and hides the label for anyone else. The status codes in this
    * class are strings, so readers compare them as text, such as "1", or parse them first.
    */
   public String introduction;
   //订阅支付 code
   public String payCode;
}
