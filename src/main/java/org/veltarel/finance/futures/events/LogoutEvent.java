package org.veltarel.finance.futures.events;

/**
 * 退出登录事件
 */
public class LogoutEvent {
}
