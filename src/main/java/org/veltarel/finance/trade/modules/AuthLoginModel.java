/*
 * Login data model whose fields hold the values of a login reply. getAuthModel copies them into a
 * new UserBean and adds a device string built from the platform's Build values. Most String fields
 * start empty, while client starts as "Android". Numbers start at zero, except role, which starts
 * at -9.
 */
package org.veltarel.finance.trade.modules;

import android.os.Build;

import java.util.HashSet;

import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.netmodel.BaseModel;

/**
 * 用户登录信息模型
 */
public class AuthLoginModel extends BaseModel {

    public String uid = "";
    public String key = "";
    public String imei = "";
    public String accessToken = "";
    public String user = "";
    public double balance = 0;
    public double freeze = 0;
    public double bullions = 0;
    public String phone = "";
    public String email = "";

    public int vip_level = 0;

    public boolean tradePwdSetted = false;

    public boolean phoneValide = false;

    public String avatar = "";

    public String nick = "";

    public String qrcode = "";

    public boolean joinBao = false;

    public int authenticate = 0;

    public int role = -9;
    public String qq = "";

    public int fansNum;
    public int focusNum;
    public int messageNum;

    public int has_secretary = 0;//是否有秘书
    public KfBean secretary_info = new KfBean();

    public String client = "Android";
    /**
     * getAuthModel calls addAll with this set, so it must not be null when that runs; the
     * initializer gives it an empty set.
     */
    public HashSet<String> tags = new HashSet<>();

    /**
     * Reads every value from the argument, not from this instance, and returns a fresh UserBean.
     * Plain values are copied. secretary_info is assigned as the same KfBean reference, so later
     * changes to it show in both objects. The tag strings are added into the bean's own tags set.
     */
    public UserBean getAuthModel(AuthLoginModel authLoginModel) {
        UserBean bean = new UserBean();
        bean.uid = authLoginModel.uid;
        bean.key = authLoginModel.key;
        bean.accessToken = authLoginModel.accessToken;
        bean.authenticate = authLoginModel.authenticate;
        bean.user = authLoginModel.user;
        bean.balance = authLoginModel.balance;
        bean.freeze = authLoginModel.freeze;
        bean.bullions = authLoginModel.bullions;
        bean.phone = authLoginModel.phone;
        bean.email = authLoginModel.email;
        bean.role = authLoginModel.role;
        bean.avatar = authLoginModel.avatar;
        bean.qq = authLoginModel.qq;
        bean.nick = authLoginModel.nick; //昵称
        bean.vip_level = authLoginModel.vip_level;//vip等级
        bean.phoneValide = authLoginModel.phoneValide;//是否绑定手机号
        bean.joinBao = authLoginModel.joinBao; //是否加入贵金属盈
        bean.tradePwdSetted = authLoginModel.tradePwdSetted;
        bean.qrcode = authLoginModel.qrcode;//二维码串
        bean.has_secretary = authLoginModel.has_secretary;//是否有交易助理
        bean.fansNum = authLoginModel.fansNum;
        bean.focusNum = authLoginModel.focusNum;
        bean.fansNum = authLoginModel.fansNum;
        bean.messageNum = authLoginModel.messageNum;
        bean.secretary_info = authLoginModel.secretary_info;//交易助理信息
        bean.tags.addAll(authLoginModel.tags);

        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL)
                .append("_")
                .append("ANDROID")
                .append("_")
                .append(Build.VERSION.RELEASE);
        // Spaces and dots both become underscores, so a model "XY 5" with release "10.1" gives
        // "XY_5_ANDROID_10_1".
        bean.device = sb.toString().replace(" ", "_").replace(".", "_");
        return bean;
    }

}
