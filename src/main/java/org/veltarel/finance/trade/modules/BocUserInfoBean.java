package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 用户信息；中行
 */
public class BocUserInfoBean extends BaseModel{
    //手机号
    public String phone = "";
    //账号
    public String accountNo = "";
    //卡类型
    public String cardType = "";
    //卡号
    public String cardNo = "";
    //是否设置密码
    public String isSetPassword = "";
    //姓名
    public String custName = "";
    //证件号码
    public String papersNo = "";
    //证件类型
    public String papersType = "";
    //编码
    public String code = "";
    //签约url
    public String url = "";
}
