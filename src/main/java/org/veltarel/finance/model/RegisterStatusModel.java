/*
 * Holds a single int reporting whether the queried phone number is already registered.
 */
package org.veltarel.finance.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 请求注册时候，查询手机号的注册状况
 */
public class RegisterStatusModel extends BaseModel {
    public int exist;// 手机号是否已存在
}
