package com.veltarel.setting.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Reply of user/getWechatBind: the user's WeChat binding; openId is "" until the user has
 * followed the service account with this app's account.
 */
public class UserBindModelInfo extends BaseRespModel {
    public UserBindModel data;
}
