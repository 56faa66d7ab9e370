/*
 * Phone-change result with two int flags: whether the phone is registered, and whether a further
 * registration is needed.
 */
package org.veltarel.finance.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 换号接口结果实体
 */
public class ChangePhoneModel extends BaseModel {
    public int phoneRegistered;
    /**
     * 是否需要注册益网赚用户
     */
    public int needRegisterYWP;
}
