package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * Most codes here are strings and must be compared as text. isFirst and isSub are ints that
 * default to 0, which reads as a first subscription when the server omits them.
 */
public class SubsMsgModule extends BaseModel {
    //	付费标识 0 否 1是 0不展示优惠/VIP信息
    public String vipFlag;

    //用户等级 优惠价展示, 存在即数据即展示优惠元素 1--默认等级,2--会员,3--vip,四个等级有优惠
    public String userLevel;
    //	订阅开始时间,延迟订阅后的 时间,如果未支付,则 为null
    public String beginTime;
    //订阅结束时间,延迟订阅后 的时间,如果未支付,则 为null
    public String endTime;

    //优惠后金额 1) vipFlag=1时，判断 userLevel==0默 认首次, 则展示首次 价格 2) vipFlag=1时，判断 userLevel!= 0 展示预计续费金 额
    public String showPrice;

    //vip展示等级 （vipFlag=1）时，
    // 判断userLevel==2展示 vip1，判断userLevel>=3 展示vip2
    public String vipLevel;
    //	需要购买vip/续费多 长时间, 购买VIP时才用
    public String term;
    //满足条件vip的价格
    public String vipPrice;

    //用户订阅次数  0--首次订阅
    public int isFirst;
    //用户是否订阅过 0--首次 1--非首次
    public int isSub;
    //昵称
    public String nickName;
    //头像
    public String headUrl;

}
