package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 聊天信息类型
 */
public class LivingExtModule extends BaseModel {
    //扩展字段 类型  1 :点赞消息  2 告警信息   3  客服信息     4 状态信息    5:直播间最新信息   6:直播间热度
    public String user_id = "";//告警用户id
    public String relieve_address = "";//异常房间解除地址url
    /**
     * String fields default to empty rather than null.
     */
    public int reward_count;//点赞次数
    public String url = "";//头像url
    public String user_name = "";//昵称
    public String uid = "";//用户id
    public long timestamp;
    /**
     * 0 shows the bubble and 1 hides it, so the default 0 shows it.
     */
    public int bubble;//气泡 0显示  1 隐藏 （最新信息）
    public int user_authenticate;//经纪人[大v] 角色id
}
