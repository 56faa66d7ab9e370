/*
 * Holds two int flags from checking a new phone number, both 0 by default.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * @Des 验证新手机号
 */
public class ChangePhoneModel extends BaseModel{
    public int phoneRegistered;//表示手机号是否被注册
    public int needRegisterYWP;
}
