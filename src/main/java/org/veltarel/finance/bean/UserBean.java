/*
 * Profile and session state of the signed-in user: identifiers, tokens, balances, contact data,
 * social counts, flags and third-party binding details.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class UserBean extends BaseModel {
    public String uid = "";
    public String key = "";
    public String key1 = "";
    public String key2 = "";
    public String key3 = "";
    public String key4 = "";
    public String key5 = "";
    public String key6 = "";
    public String key7 = "";
    public String key8 = "";
    public String key9 = "";
    public String keya = "";
    public String keyb = "";
    public String keyc = "";
    public String imei = "";
    public String accessToken = "";
    public String user = "";
    public String desc = "";
    /**
     * Money amounts are doubles that start at 0.0.
     */
    public double balance = 0.0;
    public double freeze = 0.0;
    public int isFreeze = 0;
    public double bullions = 0.0;
    public String phone = "";
    public String email = "";
    public String device = "";
    /**
     * client defaults to "Android" and role to -9, so a bean built without server data still
     * carries these values.
     */
    public String client = "Android";
    public int role = -9;
    public String avatar = "";
    public String qq = "";
    public String nick = "";
    public int focusNum;// 关注数
    public int fansNum;//粉丝数目
    public int messageNum;//未读消息数目
    public int vip_level = 0;
    public boolean phoneValide = false;
    public boolean joinBao = false;
    public boolean tradePwdSetted = false;
    public String qrcode = "";
    public int has_secretary = 0;//判断用户是否有专属客服，0=其他，1=有
    /**
     * Created eagerly, so secretary_info is non-null even when has_secretary is 0.
     */
    public KfBean secretary_info = new KfBean();// 专属客服简要数据
    public int authenticate;   //判断用户是否通过身份验证，-1：未通过，0：等待认证，1：已通过
    /**
     * tags, bind and bindChannels start empty and non-null; payOrders, liveRoomOrders and binding
     * have no initializer and stay null until assigned.
     */
    public HashSet<String> tags = new HashSet<>();
    public HashMap<String, String> bind = new HashMap<>();
    public List<PayOrdersBean> payOrders;//分布订单支付后返回字段
    public LiveRoom liveRoomOrders;//直播间支付后返回字段

    public String authOpenid = "";//登录openid
    public boolean openJiaoyibao;//是否已开通交易宝
    public String authAccessToken = "";//登录accessToken
    public String authLoginType = "";//登录来源类型
    public int registerFlag;//1为可以设置密码，2为不需要
    public long register_timestamp = 0L;
    public ArrayList<BindType> binding;//当用户已注册，点击第三方登陆，返回列表类型的第三方
    public HashSet<String> bindChannels = new HashSet<>();//已绑定第三方

    /**
     * BindType is a non-static inner class, so each instance is tied to an enclosing UserBean.
     */
    public class BindType {
        public String isBinding = "";
        public String type = "";
    }
}
