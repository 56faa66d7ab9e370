package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/***
 *
 * 直播 清单跳转 备用字段
 *
 */
public class LivingExtModule extends BaseModel {


    public String user_id = "";  // 老师id ,
    public String relieve_address = "";   //   建仓失败的文章 跳转地址
    public String url = "";  //   点击飘窗跳转url
    public String user_name = "";  // 用户名 ,
    public String uid = ""; // 用户ID ,
    public int user_authenticate;
    public int reward_count; //  累积打赏金额 ,
    /**
     * Defaults to 0, which matches none of the codes listed below.
     */
    public int bubble;      // 该字段判断可清单跳转,
    // 111:老师发言
    // 113: 文章
    // 115: 打赏
    // 114: 建仓
    // 116: 评价（答疑）
    // 117: 评价（建议）
    public long timestamp;
}
