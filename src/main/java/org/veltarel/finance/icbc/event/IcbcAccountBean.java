/*
 * Carries a single account id string, empty rather than null by default.
 */
package org.veltarel.finance.icbc.event;

public class IcbcAccountBean {
    public String accountId = "";   //资金帐号
}
