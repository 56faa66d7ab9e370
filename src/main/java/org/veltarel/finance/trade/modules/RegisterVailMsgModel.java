/*
 * Carries one int, exist, from a user name uniqueness check.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class RegisterVailMsgModel extends BaseModel {

    //用户名是否唯一, 1:已存在
    public int exist;


}
