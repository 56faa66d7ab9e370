/*
 * Says whether the current user is muted, and holds cancel_url, which starts empty.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 是否被禁言
 */
public class LivingBanedDataModel extends BaseModel {
    public boolean is_banded;//当前用户是否被禁言
    public String cancel_url = ""; //如果允许禁言，解除禁言地址
}
