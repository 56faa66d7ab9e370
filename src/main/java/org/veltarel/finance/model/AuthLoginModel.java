/*
 * Login response model holding account, balance, profile, social-count and assistant data.
 * getAuthModel maps it into a UserBean and adds a device string built from the running device's
 * model and OS release.
 */
package org.veltarel.finance.model;

import android.os.Build;

import java.util.HashSet;

import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.netmodel.BaseModel;

/**
 * 登录信息实体
 *
 */
public class AuthLoginModel extends BaseModel {
    /**
     * uid-用户id
     * key-会话标识
     * imei-设备号
     * accessToken-委托token
     * user-用户名
     * balance-账户余额
     * bullions-黄金
     * phone-手机号
     * email-邮箱
     *
     * role-用户角色(默认:-9)
     */
    public String uid = "";
    /**
     * 当前接口调用密钥
     */
    public String key = "";
    public String imei = "";
    /**
     * 访问凭证
     */
    public String accessToken = "";
    /**
     * 用户名
     */
    public String user = "";
    /**
     * 余额
     */
    public double balance = 0;
    /**
     * 冻结资金
     */
    public double freeze = 0;
    /**
     * 黄金克数
     */
    public double bullions = 0;
    /**
     * 手机号
     */
    public String phone = "";
    /**
     * 邮箱
     */
    public String email = "";
    /**
     * 用户角色
     */
    public int role = -9;
    /**
     * vip用户级别，默认为0
     */
    public int vip_level = 0;
    /**
     * 手机是否绑定
     */
    public boolean phoneValide = false;
    /**
     * 用户头像
     */
    public String avatar = "";
    /**
     * 是否设置交易密码
     */
    public boolean tradePwdSetted = false;
    /**
     * 昵称
     */
    public String nick = "";
    /**
     * 二维码
     */
    public String qrcode = "";
    /**
     * 是否参加理财宝
     */
    public boolean joinBao = false;
    public int authenticate;
    /**
     * 粉丝
     */
    public int fansNum;
    /**
     * 关注
     */
    public int focusNum;

    public int messageNum;
    /**
     * QQ号
     */
    public String qq = "";
    /**
     * 专属助理，默认为0
     */
    public int has_secretary = 0;
    /**
     * 助理的信息实体
     */
    public KfBean secretary_info = new KfBean();
    public String client = "Android";
    /**
     * 标签
     */
    public HashSet<String> tags = new HashSet<>();

    /**
     * @param model AuthLoginModel实体
     * @return UserBean实体
     */
    public UserBean getAuthModel(AuthLoginModel model) {
        // Copies from the argument, not from this instance, into a fresh UserBean. Every field
        // except imei and client is carried over.
        UserBean bean = new UserBean();
        bean.uid = model.uid;
        bean.key = model.key;
        bean.accessToken = model.accessToken;
        bean.authenticate = model.authenticate;
        bean.user = model.user;
        bean.balance = model.balance;
        bean.freeze = model.freeze;
        bean.bullions = model.bullions;
        bean.phone = model.phone;
        bean.email = model.email;
        bean.role = model.role;
        bean.avatar = model.avatar;
        bean.qq = model.qq;
        bean.nick = model.nick;
        bean.vip_level = model.vip_level;
        bean.phoneValide = model.phoneValide;
        bean.joinBao = model.joinBao;
        bean.tradePwdSetted = model.tradePwdSetted;
        bean.qrcode = model.qrcode;
        bean.has_secretary = model.has_secretary;
        bean.fansNum = model.fansNum;
        bean.focusNum = model.focusNum;
        bean.fansNum = model.fansNum;
        bean.messageNum = model.messageNum;
        // secretary_info is assigned by reference, so the model and the bean share one KfBean, and
        // changes made through either one show in both.
        bean.secretary_info = model.secretary_info;
        // Tags are added element by element instead of assigning the set, so later edits to
        // model.tags do not reach the bean. A null model.tags makes addAll throw
        // NullPointerException.
        bean.tags.addAll(model.tags);
        // The device id is the model, "_ANDROID_" and the OS release; the next line turns spaces
        // and dots into underscores. For example, model "AB 1.0" on release "12.1" gives "AB
        // 1.0_ANDROID_12.1", which becomes "AB_1_0_ANDROID_12_1".
        bean.device = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        bean.device = bean.device.replace(" ", "_").replace(".", "_");
        return bean;
    }
}
