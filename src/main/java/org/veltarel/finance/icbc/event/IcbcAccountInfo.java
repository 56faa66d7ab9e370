package org.veltarel.finance.icbc.event;

/**
 * 隐私银行开户类
 */
public class IcbcAccountInfo {
}
