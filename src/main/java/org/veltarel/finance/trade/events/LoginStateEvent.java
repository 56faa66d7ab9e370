package org.veltarel.finance.trade.events;

/**
 * Posted when the login state changed; loggedIn is true after a successful login.
 */
public class LoginStateEvent {
    public boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
