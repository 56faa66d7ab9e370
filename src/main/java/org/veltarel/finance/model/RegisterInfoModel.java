/*
 * Registration result in which identity, contact and money fields all arrive as strings, alongside
 * three int flags.
 */
package org.veltarel.finance.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 注册请求结果bean
 */
public class RegisterInfoModel extends BaseModel {
    public String uid;
    public String phone;
    public String code;
    public String userName;
    public String email;
    /**
     * balance, freeze and bullions are strings here but doubles in AuthLoginModel, so moving
     * values between the two needs parsing.
     */
    public String balance;
    public String real_phone;
    public String freeze;
    public String bullions;
    public String accessToken;


    /**
     * 是否需要注册益网赚用户
     */
    public int needRegisterYWP;

    public int authenticate;

    public int phoneRegistered;
}
