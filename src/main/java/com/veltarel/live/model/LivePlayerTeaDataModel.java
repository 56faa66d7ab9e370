/*
 * Trader data for a live room that sorts by like count.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 直播间 获取交易员数据
 */
public class LivePlayerTeaDataModel extends BaseModel implements Comparable<LivePlayerTeaDataModel> {
    public long all_count;    //点赞总数
    public String avatar = "";    //交易员头像地址
    public String nickname = "";  //交易员昵称
    public String uid = "";       //交易员id
    public int state;             //在线状态 0 离线 1上线
    public long all_person;       //收听人数

    /**
     * Higher all_count sorts first. For counts 10 and 3, the 10 entry returns -1 and comes first;
     * equal counts return 0.
     */
    @Override
    public int compareTo(LivePlayerTeaDataModel another) {
        if (all_count > another.all_count) return -1;
        if (all_count < another.all_count) return 1;
        return 0;
    }
}
