/*
 * Model with union id, open id and QR code URL, all defaulting to empty.
 */
package com.veltarel.setting.module;

import org.veltarel.netmodel.BaseModel;

public class UserBindModel extends BaseModel {

    public String unionId = "";
    public String openId = "";
    public String qrCodeUrl = "";
}
