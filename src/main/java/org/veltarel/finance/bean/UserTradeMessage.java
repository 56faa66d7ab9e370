/*
 * In-memory trade session state: a status model, the trade token, a reminder flag, timestamps for
 * login and SMS checks, and a countdown remainder in seconds.
 */
package org.veltarel.finance.bean;

import org.veltarel.finance.spdb.models.TDStatusModel;

/**
 * 记录用户账户信息
 */

public class UserTradeMessage {
    public TDStatusModel tdStatusModel = new TDStatusModel();

    //账户体系的实时状态信息更新
    public String tradeToken = "";

    public boolean limitFloatRemind;//点击意向单跳转到交易主页的时候，就修改该值为true

    public long tradeLoginTime;//交易的登录时间     用来判断有没有过期
    public long safeVerifyTime;//交易的短信安全校验验证之后的时间点
    public long lastSafeCodeTime;//交易的上次发短信的时间
    public int lastSafeCodeRestTime;//交易的上次发短信倒计时剩余时间（秒）
}
