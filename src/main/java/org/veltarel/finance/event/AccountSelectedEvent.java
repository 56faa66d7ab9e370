package org.veltarel.finance.event;

/**
 * Posted when a portfolio account is chosen.
 */
public class AccountSelectedEvent {
    public String id;
    public String accountName;

    public AccountSelectedEvent(String id, String accountName) {
        this.id = id;
        this.accountName = accountName;
    }
}
