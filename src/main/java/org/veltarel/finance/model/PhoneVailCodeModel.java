/*
 * Result of requesting a phone graphic captcha: the captcha string plus a code.
 */
package org.veltarel.finance.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 获取手机图形验证码的结果
 */
public class PhoneVailCodeModel extends BaseModel {
    //验证码
    public String captcha = "";
    public String code;
}
