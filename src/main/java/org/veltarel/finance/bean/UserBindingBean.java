/*
 * Third-party login details: openid, access token, login type, avatar, nickname and union id, all
 * defaulting to empty strings.
 */
package org.veltarel.finance.bean;

public class UserBindingBean {
    public String authOpenid = "";//登录openid
    public String authAccessToken = "";//登录accessToken
    public String authLoginType = "";//登录来源类型
    public String avatar = "";
    public String nickname = "";
    public String unionId = "";
}
