/*
 * Getter and setter bean for a live course room. It holds the group title, the trader's uid,
 * nickname and avatar, the live status, the stream address, a forward count, the up-or-down flag,
 * a begin time, and home and group banner images. It extends BaseRespModel but declares no Parcel
 * CREATOR. The lint check for that is suppressed on the class.
 */
package com.veltarel.live.model;

import android.annotation.SuppressLint;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 描   述: {
 * "id":"直播间id",
 * "groupTitle":"直播间标题",
 * "upOrDown":"上课或下课",
 * "teaUid":"交易员uid",
 * "teaNick":"交易员昵称",
 * "teaAvatar":"交易员图像",
 * "liveStatus":"直播间状态",
 * "rtmpAddress":"rtmp地址",
 * "forwardNum":"转发量（暂无）",
 * "beginTime":"开始时间戳",
 * "homeImg" :"首页直播间banner 图",
 * "groupImg" :"直播界面的banner图"
 * }
 */

@SuppressLint("ParcelCreator")
public class CourseLiveBean extends BaseRespModel {
    private String groupTitle;
    private String teaUid;        //交易员uid
    private String teaNick;       //交易员昵称
    private String teaAvatar;     //交易员图像
    private int liveStatus;       //直播状态,1:直播,2:回放
    private String rtmpAddress;   //直播地址
    /**
     * Starts at 0 when no value is set.
     */
    private int forwardNum;       //转发数量
    private int upOrDown;//上课或者下课
    /**
     * Kept as a String even though it holds a timestamp, so callers must parse it themselves.
     */
    private String beginTime;//开始时间戳

    public int getUpOrDown() {
        return upOrDown;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTeaUid() {
        return teaUid;
    }

    public void setTeaUid(String teaUid) {
        this.teaUid = teaUid;
    }

    public String getTeaNick() {
        return teaNick;
    }

    public void setTeaNick(String teaNick) {
        this.teaNick = teaNick;
    }

    public String getTeaAvatar() {
        return teaAvatar;
    }

    public void setTeaAvatar(String teaAvatar) {
        this.teaAvatar = teaAvatar;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Accepts any int; the values 1 and 2 named in the field comment are not enforced here.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getRtmpAddress() {
        return rtmpAddress;
    }

    public void setRtmpAddress(String rtmpAddress) {
        this.rtmpAddress = rtmpAddress;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    //banner 图
    private String homeImg;

    //直播界面的banner图
    private String groupImg;

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    /**
     * Returns null until a group image is set.
     */
    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }
}
