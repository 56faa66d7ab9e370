/*
 * User data returned on registration or account opening: ids and names, balance and freeze as
 * text, contact details, int flags, plus an access token and code.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class RegisterModel extends BaseModel {
    public String uid;
    public String userName;
    public String balance;
    public String freeze;

    /**
     * 是否认证（即开户后补全了个人信息）
     */
    public int authenticate;
    public int phoneRegistered;
    public String phone;
    public String real_phone;
    public String email;
    public int needRegisterYWP;
    public String bullions;

    //开户成功返回
    public String accessToken;
    public String code;
}
