/*
 * Selection and account record, with index -1 and unselected by default. It also holds a token,
 * account name, card number and password.
 */
package org.veltarel.finance.trade.event;

public class TradeStatusInfo {
    public int index = -1;
    public boolean selected = false;
    public String token;
    public String accountName;
    public String bankNo;
    public String password;
}
